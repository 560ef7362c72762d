/*
 * Constructing this view replaces the given activity's entire content with the titlebar layout
 * resource, as a side effect.
 */
package mbp.com.calendar.components;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import mbp.com.calendar.R;

public class titleBar extends View {
     public titleBar(Context context,Activity activity) {
        super(context);
         activity.setContentView(R.layout.titlebar);
    }
}
