// Stand-in for the SAF utility library, which no registry serves here: only the members the app calls.
package cn.salesuite.saf.utils;

import java.util.UUID;

public class StringUtils {

    /** An 11-digit mobile number starting with 1. */
    public static boolean checkMobile(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
