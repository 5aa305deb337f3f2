/*
 * Hosts a message list inside a PrivateMsgActivity, giving the list the activity's bg_gon1 view as
 * its tip view and hiding the empty-state text. The host is kept in a static field, set on attach
 * and cleared on detach only while it still points at this fragment's activity. Two static cursors
 * are closed in onDestroy when set; item click does nothing, and long click does nothing but
 * consumes the press.
 */
package com.fenratro.quanwang.fragment;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.PrivateMsgActivity;
import com.fenratro.quanwang.widget.mylist.FFRefreshListView;

/**
 * 私信
 * 
 * 
 */
public class PrivateMsgFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	private View rootView;
	/**
	 * Static, so it is shared by every instance, and a later attach overwrites the value set by an
	 * earlier one.
	 */
	public static PrivateMsgActivity activity;
	private TextView emptyView;
	
	private ContentObserver chatObserver = new ChatObserver();
	
	private FFRefreshListView listView;
	private Handler handler = new Handler();
	private static Cursor firstCursor;
	private static Cursor secondCursor;

	public PrivateMsgFragment()
	{
	}

	@Override
	public void onAttach(Activity hostActivity)
	{
		super.onAttach(hostActivity);
		activity = (PrivateMsgActivity)hostActivity;
	}

	@Override
	public void onDetach()
	{
		// The comparison keeps one instance's detach from clearing a host that another,
		// later-attached instance has set.
		if (activity == getActivity()) {
			activity = null;
		}
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_messages, null);
		
		listView = (FFRefreshListView)rootView.findViewById(R.id.listview);
		// Reads the static host, so onAttach must already have run.
		listView.setTipView(activity.bg_gon1);
		emptyView = (TextView)rootView.findViewById(R.id.none);
		emptyView.setVisibility(View.GONE);
		
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	@Override
	public void onPause()
	{
		super.onPause();

	}

	@Override
	public void onDestroy()
	{
		// The cursors are static and shared, so whichever instance is destroyed first closes them
		// for all.
		if (firstCursor != null) {
			firstCursor.close();
		}
		if (secondCursor != null) {
			secondCursor.close();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Returning true marks the long press as consumed, so no item click follows it.
		return true;
	}

	/**
	 * Delivers onChange through the fragment's handler; its onChange is empty, so notifications
	 * have no effect.
	 */
	private class ChatObserver extends ContentObserver
	{
		public ChatObserver()
		{
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange)
		{
		}

	}
}
