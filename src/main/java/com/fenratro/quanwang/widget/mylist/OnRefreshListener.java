/*
 * Callbacks RefreshListView fires when a released pull starts refreshing or loading.
 */
package com.fenratro.quanwang.widget.mylist;

public interface OnRefreshListener {

    void onRefresh();
    void onLoadMore();
}
