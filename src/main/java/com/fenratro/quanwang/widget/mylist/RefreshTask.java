package com.fenratro.quanwang.widget.mylist;

import android.os.AsyncTask;
import android.os.SystemClock;

/**
 * Waits 2 seconds, then on the UI thread inserts one row at index 0, redraws and collapses the
 * header. The params are ignored and the result is always null.
 */
class RefreshTask extends AsyncTask<String, Integer, String> {

    private final MainActivity activity;
    private final MainActivity.MyAdapter adapter;
    private final RefreshListView listView;

    RefreshTask(MainActivity activity, MainActivity.MyAdapter adapter, RefreshListView listView) {
        this.activity = activity;
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        SystemClock.sleep(2000);
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }


    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread, where the list reads the rows. The adapter has to see the inserted
        // row before the header is reset.
        activity.items.add(0, "\ufffd\ufffd\ufffd\ufffd\u02e2\ufffd\u00b3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete(); // 用于重置UI界面, 当刷新数据结束后
        super.onPostExecute(result);
    }
}
