package mbp.com.calendar;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part, not the app's: a shadow for ViewAnimator that implements no method, so ViewAnimator's
 * own code runs. Robolectric's own shadow replaces setDisplayedChild with one that does not wrap an
 * index past the last child back to 0, and so hid the month grid that MonthActivity adds.
 * Registered for every run in robolectric.properties.
 */
@Implements(ViewAnimator.class)
public class ViewAnimatorShadow extends ShadowViewGroup {
}
