/*
 * Shows 30 text rows in a RefreshListView through an inner adapter and starts a background task
 * for each refresh or load-more gesture. The tasks later change items and call
 * notifyDataSetChanged, so the list, the adapter and both tasks share the items list, which must
 * exist before the adapter is set.
 */
package com.fenratro.quanwang.widget.mylist;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenratro.quanwang.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    RefreshListView listView;
    MyAdapter adapter;

    /**
     * Shared with the two tasks, which insert or append rows; getCount reads its size on every
     * layout.
     */
    List<String> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listView = findViewById(R.id.refresh_listview);

        items = new ArrayList<String>();
        for (int i = 0; i < 30; i++)
            items.add("\ufffd\ufffd\ufffd\ufffd\u04bb\ufffd\ufffdListView\ufffd\ufffd\ufffd\ufffd\ufffd" + i);

        adapter = new MyAdapter();
        listView.setAdapter(adapter);

        // onRefresh starts a task that inserts one row at the top, and onLoadMore starts one that
        // appends rows; each task ends by calling onRefreshComplete on the list.
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshTask task = new RefreshTask(MainActivity.this, adapter, listView);
                task.execute();
            }

            @Override
            public void onLoadMore() {
                LoadMoreTask loadMoreTask = new LoadMoreTask(MainActivity.this);
                loadMoreTask.execute();
            }
        });
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Every row this adapter builds is a TextView, so a recycled convertView can be cast and
         * reused.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text;
            if (convertView == null) {
                text = new TextView(MainActivity.this);
            } else {
                text = (TextView) convertView;
            }
            text.setText(items.get(position));
            text.setTextSize(18);
            return text;
        }
    }
}
