package com.fenratro.quanwang.widget.mylist;

import android.os.AsyncTask;
import android.os.SystemClock;

/**
 * Waits 5 seconds off the UI thread. It then appends five rows to the end of the activity's list,
 * redraws and collapses the footer on the UI thread.
 */
class LoadMoreTask extends AsyncTask<Void, Integer, Void> {

    private final MainActivity activity;

    LoadMoreTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        SystemClock.sleep(5000);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The rows are added here, on the UI thread the list reads them on. Notify before the reset,
        // so the posted setSelection(getCount()) in onRefreshComplete targets the enlarged list.
        activity.items.add("\ufffd\ufffd\ufffd\u0638\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd1");
        activity.items.add("\ufffd\ufffd\ufffd\u0638\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd2");
        activity.items.add("\ufffd\ufffd\ufffd\u0638\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd3");
        activity.items.add("\ufffd\ufffd\ufffd\u0638\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd4");
        activity.items.add("\ufffd\ufffd\ufffd\u0638\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd5");
        activity.adapter.notifyDataSetChanged();
        activity.listView.onRefreshComplete(); // 用于重置UI界面
        super.onPostExecute(result);
    }

}
