// Stand-in for the blur dialog library, which no registry serves here: a plain DialogFragment with
// the hooks subclasses override; blurring the background is a renderer's work and is not done.
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.DialogFragment;

public class BlurDialogFragment extends DialogFragment {

    protected boolean isDebugEnable() {
        return false;
    }

    protected boolean isDimmingEnable() {
        return false;
    }

    protected boolean isActionBarBlurred() {
        return false;
    }

    protected float getDownScaleFactor() {
        return 1f;
    }

    protected int getBlurRadius() {
        return 0;
    }
}
