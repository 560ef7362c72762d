// Stand-in for the SAF utility library, which no registry serves here: only the members the app calls.
package cn.salesuite.saf.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper {

    /** Parses yyyy-MM-dd text, padded or not (2026-3-5); null when it is no such date. */
    public static Date parseDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
