/*
 * Shows the user's joined chat groups from the Hyphenate EMClient group manager in a list,
 * newest-last group first, and opens a group chat when a row is tapped. On every resume a
 * background thread waits half a second, syncs the joined groups from the server, then posts
 * message 3 to messageHandler so refresh() rebuilds the adapter from the local group list on the
 * main thread. A separate server group-list path sends a POST with request code 2 through the
 * startHttpRequst overloads; the reply arrives in onCallBackFromThread, which fills results2 page
 * by page, steps page, and posts message 2 to show a toast when the status is not 1. Every reply
 * ends by completing the pull refresh and dismissing the loading dialog.
 */
package com.fenratro.quanwang.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.HXChatActivity;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.groupInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.net.AsyncHttpGet;
import com.fenratro.quanwang.net.AsyncHttpPost;
import com.fenratro.quanwang.net.BaseRequest;
import com.fenratro.quanwang.net.DefaultThreadPool;
import com.fenratro.quanwang.net.ThreadCallBack;
import com.fenratro.quanwang.procotol.groupInfoResponse;
import com.fenratro.quanwang.util.StringUtil;
import com.fenratro.quanwang.utils.CheckNetWorkUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.CustomLoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chatuidemo.adapter.GroupAdapter;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

/**
 * 班集
 *
 */
public class MyGroupsFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ThreadCallBack, PullToRefreshBase.OnRefreshListener<ListView>
{
	/**
	 * Group records from the server reply: page 1 replaces the contents, later pages are appended.
	 */
	public List<groupInfo> results2 = new ArrayList<groupInfo>();
	/**
	 * Created with the fragment, so both content observers deliver onChange on the thread that
	 * built it.
	 */
	Handler mainHandler = new Handler();
	private GroupsObServer mGroupsObServer = new GroupsObServer();
	private GroupChatObServer mGroupChatObServer = new GroupChatObServer();
	private PullToRefreshListView FFRefreshListView;
	private ContentResolver mContentResolver;
	private BaseActivity  activity;
	private View view;
	private GroupAdapter groupAdapter;
	/**
	 * Latest snapshot from getAllGroups; adapters always receive a reversed copy, so this list's
	 * own order is left as read.
	 */
	private List<EMGroup> grouplist = new ArrayList<EMGroup>();
	/**
	 * Built in onCreateView, which the fragment lifecycle runs before onResume, so the sync thread
	 * started in onResume always finds it set.
	 */
	private Handler messageHandler;
	/**
	 * Next page to request; starts at 1, is reset to 1 in onCreateView, and advances only when a
	 * reply carries a non-empty list.
	 */
	private int page=1 ;
	private CustomLoadingDialog customLoadingDialog;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The host is MGroupsActivity or the GroupsActivity tab page; loadImage reads
		// imageTagFactory and imageManager from it.
		this.activity = (BaseActivity) activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContentResolver = activity.getContentResolver();
		customLoadingDialog = new CustomLoadingDialog(activity, "", true);
	}
	private boolean isgroup = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_groups, null);
		// Reads the groups the client already holds locally, so the list has content before the
		// server sync started in onResume finishes.
		grouplist =EMClient.getInstance().groupManager().getAllGroups();
		initView();
		page=1;
		// Created on the main thread, so toasts and adapter rebuilds run there even when the
		// message comes from a worker thread; what 2 shows the no-groups toast, what 3 rebuilds
		// the list.
		messageHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 2:
					showToast("暂无我的群组！");
					break;
				case 3:
					refresh();
					break;
				}
			}
		};
		return view;
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Runs the server sync off the main thread after a 500 ms pause; if the call throws, no
		// message is sent and the list keeps its previous contents.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
					// Only after the sync returns is the local group list re-read, so the rebuilt
					// list includes groups joined on other devices.
					messageHandler.sendEmptyMessage(3);
				} catch (HyphenateException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			}
		}).start();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onDestroy()
	{
		mContentResolver.unregisterContentObserver(mGroupsObServer);
		mContentResolver.unregisterContentObserver(mGroupChatObServer);
		// Dismisses the loading dialog so it is not left showing after the fragment is gone.
		if (customLoadingDialog != null)
		{
			customLoadingDialog.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v)
	{
	}
	
	@SuppressWarnings("deprecation")
	private void initView()
	{
		FFRefreshListView = (PullToRefreshListView)view.findViewById(R.id.fflistview);
        reverse(grouplist);
        // The adapter gets a reversed copy, so the last group in getAllGroups order is shown
        // first.
        groupAdapter = new GroupAdapter(getActivity(), 1, reverse(grouplist));
        grouplist.toString();
        // Pull gestures are switched off; list updates come from onResume through refresh().
        FFRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        FFRefreshListView.setAdapter(groupAdapter);
        FFRefreshListView.setOnItemClickListener(this);
        FFRefreshListView.setOnRefreshListener(this);
        groupAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds a new list in opposite order without touching the input: for [A, B, C], i=0 takes
	 * index 2 (C), i=1 index 1 (B), i=2 index 0 (A). An empty list gives an empty list; a null
	 * list throws on size().
	 */
	public List<EMGroup> reverse(List<EMGroup> list){
	     List<EMGroup> newList=new ArrayList<EMGroup>();
	    
	     for (int i = 0,j=list.size(); i < j; i++) {
	         newList.add(i, list.get(j - 1 - i));
	     }
	    
	     return newList;
	 }

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {//从我的群组中获取最新数据
		grouplist =EMClient.getInstance().groupManager().getAllGroups();
		groupAdapter = new GroupAdapter(getActivity(), 1, reverse(grouplist));
        FFRefreshListView.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Does nothing for a null view or an empty URL; values without "http" get the default
	 * background, others are tagged through the host's imageTagFactory and loaded by its
	 * imageManager loader.
	 */
	protected void loadImage(ImageView imageView, String url)
	{
		if ((imageView != null) && (StringUtil.isNotEmpty(url)))
		{
			if (!url.contains("http")) {
				imageView.setBackgroundResource(R.drawable.default_background);
			} else {
				imageView.setTag(activity.imageTagFactory.build(url, activity));
				activity.imageManager.manager.getLoader().load(imageView);
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Row 0 is ignored; other rows map to adapter item position - 2, so row 2 opens the
		// adapter's first group, whose id is passed under "userId".
		if( position!=0 ){
			Bundle b = new Bundle();
			b.putInt("chatType", 2);
			b.putString("userId", groupAdapter.getItem(position-2).getGroupId());
			Intent intent = new Intent(getActivity(), HXChatActivity.class);
			intent.putExtras(b);
			startActivity(intent);
		}
		
	}

	@Override
	public void onCallbackFromThread(String url)
	{

	}
	
	
	@Override
	public void onCallBackFromThread(String url, int requestCode)
	{
		Log.i("devlog", "我的群组onCallBackFromThread FFRefreshListView.onRefreshFinish();"+url);
		switch(requestCode){
			case 2:
				groupInfoResponse response = new groupInfoResponse();
				try {
					response.parse(url);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// Example: a first reply of 10 groups makes results2 those 10 and page 2; a next
				// reply of 5 makes 15 and page 3. An empty reply on page 1 clears the list.
				if (response.status == 1)
					{
					List<groupInfo> list = response.groups;
					if (list != null && list.size() > 0)
					{
						if (page == 1)
						{
							results2.clear();
							// results2 now refers to the response's own list, so later pages are
							// appended to that object.
							results2 = list;
							groupAdapter.notifyDataSetChanged();
						}else
						{
							results2.addAll(list);
						}
						page++;
					}else
					{
						if (page == 1)
						{
							results2.clear();
							groupAdapter.notifyDataSetChanged();
						}
					}
				}else
				{
					if (page == 1)
					{
						results2.clear();
						groupAdapter.notifyDataSetChanged();
					}
					// Sent through messageHandler so showToast runs on the main looper whichever
					// thread delivers this callback.
					Message message = new Message();
					message.what = 2;
					messageHandler.sendMessage(message);
				}
				break;
		}
		
		FFRefreshListView.onRefreshComplete();
		
		if (customLoadingDialog != null)
		{
			customLoadingDialog.dismiss();
		}
	}
	/**
	 * 获取我的群组列表
	 */
	private void getmygrouplist()
	{
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("groupName", ""));
		params.add(new RequestParameter("type", "0"));
		params.add(new RequestParameter("page", page + ""));
		
		// Request code 2 selects the matching case in onCallBackFromThread; caching is on and both
		// timeouts are 10000 ms.
		startHttpRequst("POST", "http://203.0.113.1:8080/app/classmate.do?method=groupList" , params, true, Constants.LOADING_MESSAGE, true, 10000, 10000, 2);
		if (customLoadingDialog != null && !customLoadingDialog.isShowing())
		{
			customLoadingDialog.show();
		}
	}
	/**
	 * Uses request code -1, which matches no case in onCallBackFromThread, so its reply only
	 * completes the refresh and dismisses the dialog.
	 */
	protected void startHttpRequst(String method, String url, List<RequestParameter> pairs, boolean checkNetWork)
	{
		startHttpRequst(method, url, pairs, checkNetWork, -1);
	}
	protected void showToast(String text)
	{
		// An empty text falls back to the generic fetch-failed message.
		Toast.makeText(activity, StringUtil.isEmpty(text) ? "数据拉取失败，请重试" : text, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 统一改变
	 * 
	 * @param method
	 *            请求方法,POST或GET,
	 * @param url
	 *            请求地址
	 * @param pairs
	 *            请求参数（POST方式适用）
	 * @param checkNetWork
	 *            是否需要检测网络 true:需要 false:不需要
	 * @param requestCode
	 *            请求码
	 * 
	 */
	protected void startHttpRequst(String method, String url, List<RequestParameter> pairs, boolean checkNetWork, int requestCode)
	{
		// With checkNetWork false no check is made; when the check fails, nothing is sent and no
		// callback will arrive.
		if (!checkNetWork || CheckNetWorkUtil.isNetworkAvailable(getActivity()))
		{
			String requParams = "";
			for (int i = 0; i < pairs.size(); i++)
			{
				RequestParameter parameter = pairs.get(i);
				requParams = requParams + parameter.getName() + "=" + parameter.getValue();
			}
			
			BaseRequest request = null;
			// The method name is compared case-insensitively, and any value other than POST
			// produces a GET.
			if ("POST".equalsIgnoreCase(method))
			{
				request = new AsyncHttpPost(this, url, pairs, checkNetWork, "", false, requestCode);
			}else
			{
				request = new AsyncHttpGet(this, url, pairs, checkNetWork, "", false, requestCode);
			}
			// The request runs on the shared thread pool and reports back to this fragment as its
			// ThreadCallBack.
			DefaultThreadPool.getInstance().execute(request);
		}
	}
	/**
	 * 统一改变
	 * 
	 * @param method
	 *            请求方法,POST或GET,
	 * @param url
	 *            请求地址
	 * @param pairs
	 *            请求参数（POST方式适用）
	 * @param checkNetWork
	 *            是否需要检测网络 true:需要 false:不需要
	 * @param requestCode
	 *            请求码
	 * 
	 */
	protected void startHttpRequst(String method, String url, List<RequestParameter> pairs, boolean checkNetWork, int requestCode, int nologinCode)
	{
		if (!checkNetWork || CheckNetWorkUtil.isNetworkAvailable(getActivity()))
		{
			String requParams = "";
			for (int i = 0; i < pairs.size(); i++)
			{
				RequestParameter parameter = pairs.get(i);
				requParams = requParams + parameter.getName() + "=" + parameter.getValue();
			}
			
			BaseRequest request = null;
			if ("POST".equalsIgnoreCase(method))
			{
				request = new AsyncHttpPost(this, url, pairs, checkNetWork, requestCode, nologinCode);
			}else
			{
				request = new AsyncHttpGet(this, url, pairs, checkNetWork, requestCode, nologinCode);
			}
			DefaultThreadPool.getInstance().execute(request);
		}
	}
	/**
	 * Defaults to caching on, 10000 ms connect and response timeouts and request code -1.
	 */
	public void startHttpRequst(String method, String url, List<RequestParameter> pairs, boolean checkNetWork, String params)
	{
		startHttpRequst(method, url, pairs, checkNetWork, params, true, 10000, 10000);
	}
	
	/**
	 * 统一改变
	 * 
	 * @param method
	 *            请求方法,POST或GET,
	 * @param url
	 *            请求地址
	 * @param pairs
	 *            请求参数（POST方式适用）
	 * @param checkNetWork
	 *            是否需要检测网络 true:需要 false:不需要 
	 * @param cacheResult
	 *            是否缓存
	 * @param connectTimeOutMillis
	 *            创建连接超时时间
	 * @param responseTimeOutMillis
	 *            请求数据超时时间
	 */
	protected void startHttpRequst(String method, String url, List<RequestParameter> pairs, boolean checkNetWork, String params, boolean cacheResult, int connectTimeOutMillis,
			int responseTimeOutMillis)
	{
		startHttpRequst(method, url, pairs, checkNetWork, params, cacheResult, connectTimeOutMillis, responseTimeOutMillis, -1);
	}
	
	/**
	 * 统一改变
	 * 
	 * @param method
	 *            请求方法,POST或GET,
	 * @param url
	 *            请求地址
	 * @param pairs
	 *            请求参数（POST方式适用）
	 * @param checkNetWork
	 *            是否需要检测网络 true:需要 false:不需要
	 * @param cacheResult
	 *            是否缓存
	 * @param connectTimeOutMillis
	 *            创建连接超时时间
	 * @param responseTimeOutMillis
	 *            请求数据超时时间
	 * @param requestCode
	 *            请求码
	 */
	protected void startHttpRequst(String method, String url, List<RequestParameter> pairs, boolean checkNetWork, String params, boolean cacheResult, int connectTimeOutMillis,
			int responseTimeOutMillis, int requestCode)
	{
		if (!checkNetWork || CheckNetWorkUtil.isNetworkAvailable(getActivity()))
		{
			String requParams = "";
			for (int i = 0; i < pairs.size(); i++)
			{
				RequestParameter parameter = pairs.get(i);
				requParams = requParams + parameter.getName() + "=" + parameter.getValue();
			}
			BaseRequest request = null;
			if ("POST".equalsIgnoreCase(method))
			{
				request = new AsyncHttpPost(this, url, pairs, checkNetWork, params, cacheResult, connectTimeOutMillis, responseTimeOutMillis, requestCode);
				
			}else
			{
				request = new AsyncHttpGet(this, url, pairs, checkNetWork, params, cacheResult, connectTimeOutMillis, responseTimeOutMillis, requestCode);
			}
			DefaultThreadPool.getInstance().execute(request);
		}
	}
	
	/**
	 * Its onChange is empty, so changes it is notified of have no effect on the list.
	 */
	private class GroupsObServer extends ContentObserver
	{
		public GroupsObServer()
		{
			super(mainHandler);
		}
		@Override
		public void onChange(boolean selfChange)
		{
		}
	}
	
	/**
	 * Skips the rebuild when the fragment is detached, because the delayed sync thread may post
	 * message 3 after the host has gone and getActivity returns null.
	 */
	private void refresh(){
		grouplist = EMClient.getInstance().groupManager().getAllGroups();
        if( getActivity()!=null ){
        	groupAdapter = new GroupAdapter(getActivity(), 1, reverse(grouplist));
        	FFRefreshListView.setAdapter(groupAdapter);
            groupAdapter.notifyDataSetChanged();
        }
	}
	private class GroupChatObServer extends ContentObserver
	{
		public GroupChatObServer()
		{
			super(mainHandler);
		}
		
		@Override
		public void onChange(boolean selfChange)
		{
			super.onChange(selfChange);
		}
	}

}
