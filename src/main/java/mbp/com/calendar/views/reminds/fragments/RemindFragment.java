package mbp.com.calendar.views.reminds.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Map;

import mbp.com.calendar.R;
import mbp.com.calendar.views.reminds.RemindListView;
import mbp.com.calendar.views.reminds.adapter.RemindAdapter;

/**
 * One page of RemindListView: shows the list that getList picks from the activity, reloaded on
 * every resume because the activity rebuilds its lists in its own onResume.
 */
public abstract class RemindFragment extends Fragment {

    private ListView listView;

    // The pager creates its own instances from the classes, so the tag is not kept.
    public void setTag(int tag) {
    }

    protected abstract ArrayList<Map<String, String>> getList(RemindListView activity);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.fragment_remind_list, container, false);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.setAdapter(new RemindAdapter(getActivity(), R.layout.remind_adapter, getList((RemindListView) getActivity())));
    }
}
