// Stand-in for the pickerview library, which no registry serves here: only the type the app declares.
package com.bigkoo.pickerview;

import android.widget.PopupWindow;

public class OptionsPopupWindow extends PopupWindow {
}
