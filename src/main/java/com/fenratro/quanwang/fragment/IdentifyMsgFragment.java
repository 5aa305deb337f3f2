/*
 * Shows a message list whose data, image loader and tag factory all come from the host
 * PrivateMsgActivity. onAttach stores the host before onCreateView reads its fields, which the
 * fragment lifecycle guarantees. Each resume refills the adapter from the host's iResults when it
 * has entries.
 */
package com.fenratro.quanwang.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.PrivateMsgActivity;
import com.fenratro.quanwang.adapter.IdentifyAdapter;
import com.fenratro.quanwang.widget.mylist.FFRefreshListView;

public class IdentifyMsgFragment extends Fragment {

    private View view;

    public IdentifyAdapter adapter;
    private FFRefreshListView listView;
    private PrivateMsgActivity activity;
    private TextView none;

    public IdentifyMsgFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_messages, null);

        listView = (FFRefreshListView) view.findViewById(R.id.listview);
        // Reads fields of the host stored in onAttach, so this fragment only works inside
        // PrivateMsgActivity.
        listView.setTipView(activity.bg_gon1);
        none = (TextView) view.findViewById(R.id.none);
        none.setVisibility(View.GONE);
        listView.setDivider(null);

        adapter = new IdentifyAdapter(getActivity(), listView, "", activity.imageTagFactory, activity.imageManager);
        // The adapter starts with no items; the rows come from onResume, which runs after the view
        // has been created.
        adapter.clearItems();
        adapter.prependItemsAndFlag(null, false);
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        this.activity = (PrivateMsgActivity) activity;
    }

    @Override
    public void onResume() {
        // A null or empty iResults leaves the current rows as they are instead of clearing them.
        if (adapter != null && activity.iResults != null && activity.iResults.size() > 0) {
            adapter.clearItems();
            adapter.prependItemsKeepSource(activity.iResults);
        }
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
