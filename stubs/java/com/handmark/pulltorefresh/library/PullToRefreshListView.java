// Stand-in for Android-PullToRefresh 2.1.1's PullToRefreshListView: pull-to-refresh around a
// ListView, which is built from the same XML attributes and gets the id android.R.id.list. Like the
// library, it puts an empty header row (the refresh indicator's frame) at the top of the list, so
// item clicks count it: the first item is at position 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
