// Stand-in for the SVProgressHUD library, which no registry serves here: a plain progress dialog
// shown on the given activity.
package com.bigkoo.svprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.WeakHashMap;

public class SVProgressHUD {
    private static final WeakHashMap<Context, ProgressDialog> shown = new WeakHashMap<Context, ProgressDialog>();

    public static void show(Context context) {
        dismiss(context);
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.show();
        shown.put(context, dialog);
    }

    public static void dismiss(Context context) {
        ProgressDialog dialog = shown.remove(context);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
