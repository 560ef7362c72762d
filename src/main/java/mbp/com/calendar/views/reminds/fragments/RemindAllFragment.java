/*
 * A RemindListView page listing the activity's getModels result; RemindFragment supplies the list
 * view and reloads it from getList on every resume.
 */
package mbp.com.calendar.views.reminds.fragments;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Map;

import mbp.com.calendar.views.reminds.RemindListView;

public class RemindAllFragment extends RemindFragment {

    @Override
    protected ArrayList<Map<String, String>> getList(RemindListView activity) {
        return activity.getModels();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
