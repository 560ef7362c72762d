/*
 * Shows a dialog over a blurred background in which the user picks one of three reminder codes and
 * confirms the choice to the host activity. newInstance stores the blur settings and a layout id
 * as arguments. onAttach copies them into fields and keeps the activity as the listener.
 * onCreateView inflates the layout and finds four buttons, which onActivityCreated then wires:
 * three buttons set selectedType, and the confirm button passes it to the listener and dismisses
 * the dialog.
 */
package mbp.com.calendar.views.reminds.blur;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import mbp.com.calendar.R;

public class RemindTypeBlurFragment extends BlurDialogFragment {

    /**
     * Use this factory so that onAttach finds its arguments; lyId should name a layout that
     * contains the four button ids looked up in onCreateView.
     */
    public static RemindTypeBlurFragment newInstance ( int radius, float downScaleFactor, boolean dimming,
                                                       boolean debug, int lyId) {
        RemindTypeBlurFragment frag = new RemindTypeBlurFragment();
        Bundle bun = new Bundle();
        bun.putInt(REMIND_BUNDLE_KEY_BLUR_RADIUS, radius);
        bun.putFloat(REMIND_BUNDLE_KEY_DOWN_SCALE_FACTOR, downScaleFactor);
        bun.putBoolean(REMIND_BUNDLE_KEY_DIMMING, dimming);
        bun.putBoolean(REMIND_BUNDLE_KEY_DEBUG, debug);
        bun.putInt(REMIND_BUNDLE_KEY_LAYOUTID, lyId);
        frag.setArguments(bun);
        return frag;
    }

    //bundle keys
    private static final String REMIND_BUNDLE_KEY_BLUR_RADIUS = "remind_bundle_key_blur_radius";
    private static final String REMIND_BUNDLE_KEY_DOWN_SCALE_FACTOR = "remind_bundle_key_down_scale_factor";
    private static final String REMIND_BUNDLE_KEY_DIMMING = "remind_bundle_key_dimming_effect";
    private static final String REMIND_BUNDLE_KEY_DEBUG = "remind_bundle_key_debug_effect";
    private static final String REMIND_BUNDLE_KEY_LAYOUTID = "remind_bundle_key_debug_layoutid";

    //blur settings
    private int mRadius;
    private float mDownScaleFactor;
    private boolean mDimming;
    private boolean mDebug;
    private int layoutId;

    /**
     * Holds the code of the last chosen option ("1", "2" or "3"), written by the three click
     * handlers; it keeps its initial value until one of them runs.
     */
    private  String selectedType = "";

    /**
     * The host activity, set in onAttach; it is told the chosen code when the confirm button is
     * clicked.
     */
    private RemindBlurFragmentButtonClickListener mListener;

    // UI
    private Button oneDayButton;
    private Button fiveHoursButton;
    private Button oneHourButton;
    private Button sureButton;


    public interface RemindBlurFragmentButtonClickListener {

        public void RemindBlurFragmentButtonClickListener(String remindTimeType);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Arguments survive fragment recreation, so these settings are restored each time the
        // fragment attaches.
        Bundle bun = this.getArguments();

            mRadius = bun.getInt(REMIND_BUNDLE_KEY_BLUR_RADIUS);
            mDownScaleFactor = bun.getFloat(REMIND_BUNDLE_KEY_DOWN_SCALE_FACTOR);
            mDimming = bun.getBoolean(REMIND_BUNDLE_KEY_DIMMING);
            mDebug = bun.getBoolean(REMIND_BUNDLE_KEY_DEBUG);

            layoutId = bun.getInt(REMIND_BUNDLE_KEY_LAYOUTID);

        // A host that lacks the interface fails here at attach time, with its name in the message,
        // rather than later on a click.
        try {
            mListener = (RemindBlurFragmentButtonClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement RemindBlurFragmentButtonClickListener");
        }
    }


    @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .create();

        dialog.show();
        dialog.getWindow().setContentView(layoutId);
        return dialog;
    }



    /**
     * These hooks give the BlurDialogFragment base class the values copied in onAttach; only
     * isActionBarBlurred is fixed at true instead of coming from the arguments.
     */
    @Override
       protected boolean isDebugEnable() {
           return mDebug;
       }

       @Override
       protected boolean isDimmingEnable() {
           return mDimming;
       }

       @Override
       protected boolean isActionBarBlurred() {
           return true;
       }

       @Override
       protected float getDownScaleFactor() {
           return mDownScaleFactor;
       }

       @Override
       protected int getBlurRadius() {
           return mRadius;
       }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

            // The buttons were found in onCreateView, which the fragment lifecycle runs before
            // this method. Each of the three option handlers marks its own button selected and
            // resets the other two, so at most one looks chosen.
            oneDayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectedType = "1";
                    oneDayButton.setBackgroundResource(R.drawable.remind_text_bg_selected);
                    fiveHoursButton.setBackgroundResource(R.drawable.remind_text_bg_normal);
                    oneHourButton.setBackgroundResource(R.drawable.remind_text_bg_normal);

                }
            });

        fiveHoursButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedType = "2";
                fiveHoursButton.setBackgroundResource(R.drawable.remind_text_bg_selected);
                oneDayButton.setBackgroundResource(R.drawable.remind_text_bg_normal);
                oneHourButton.setBackgroundResource(R.drawable.remind_text_bg_normal);


            }
        });

        oneHourButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedType = "3";
                oneHourButton.setBackgroundResource(R.drawable.remind_text_bg_selected);
                fiveHoursButton.setBackgroundResource(R.drawable.remind_text_bg_normal);
                oneDayButton.setBackgroundResource(R.drawable.remind_text_bg_normal);


            }
          });

        // Passes the current code to the host first and then closes the dialog.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mListener.RemindBlurFragmentButtonClickListener(selectedType);
                dismiss();

            }
        });


    }

    @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so no container's layout parameters are applied to the
        // root.
        View rootView = getActivity().getLayoutInflater().inflate(layoutId, null);

            oneDayButton = (Button) rootView.findViewById(R.id.remind_dialog_yitian_bg);
            fiveHoursButton = (Button) rootView.findViewById(R.id.remind_dialog_wuxiaoshi_bg);
            oneHourButton = (Button) rootView.findViewById(R.id.remind_dialog_yixiaoshi_bg);
            sureButton = (Button) rootView.findViewById(R.id.remind_dialog_sure_bg);


        // Clicks on the root view outside the buttons close the dialog without notifying the
        // listener, so the current choice is dropped.
        rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        return rootView;
        }

}
