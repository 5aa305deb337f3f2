/*
 * Shows a pull-to-refresh list of online learning items fetched from the server and opens the
 * video, audio or text viewer that matches an item's type. The root view is inflated once and
 * reused; only its first creation runs init() and a load with the flag on, while pull-down loads
 * pass the flag off. The reply comes back through onCallBackFromThread from the MSWBaseFragment
 * request machinery, is parsed into OnlineLearnInfo entries, and replaces the adapter's list only
 * when the "success" field equals 1.
 */
package com.fenratro.quanwang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.StudyOnlineAudioActivity;
import com.fenratro.quanwang.activity.StudyOnlineTextActivity;
import com.fenratro.quanwang.activity.StudyOnlineVideoActivity;
import com.fenratro.quanwang.adapter.OnlineLearnListAdapter;
import com.fenratro.quanwang.bean.OnlineLearnInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.OnlineLearnResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineLearnFragment extends MSWBaseFragment implements AdapterView.OnItemClickListener {
	private View rootView;
	private PullToRefreshListView listView;

	private OnlineLearnListAdapter adapter;
	private Intent intent;

	/**
	 * Ties the request sent by getClassList to its case in onCallBackFromThread.
	 */
	private static final int ONLINE_REQUEST_CODE = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reusing the kept root view means init() and the first load run only once per fragment
		// instance, not on every view recreation.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_online_learn, null);
			
			init();
			getClassList(true);
		}
		// The kept view may still be attached to its old container, and Android refuses to add a
		// view that already has a parent, so it is removed first.
		ViewGroup viewGroup = (ViewGroup) rootView.getParent();
	    if (viewGroup != null) {
	    	viewGroup.removeView(rootView);
	    }
		return rootView;
	}

	private void init() {
		listView = (PullToRefreshListView)rootView.findViewById(R.id.lv_online_learn);
		// Only pull-down is enabled; the pull-up handler is empty.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new OnlineLearnListAdapter(getActivity());
		listView.setAdapter(adapter);
		// The click listener goes on the inner ListView, whose positions onItemClick shifts down
		// by one.
		ListView list = listView.getRefreshableView();
		list.setOnItemClickListener(this);
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getClassList(false);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
			}
		});
	}
	
	private void getClassList(Boolean showDialog) {
		
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// The showDialog flag is passed as both the fourth and the sixth arguments, so the first
		// load and pull refreshes differ in both.
		startHttpRequst("POST", "http://203.0.113.1:8080/app/learningworld.do?method=getOnlineStudy", params, showDialog, Constants.LOADING_MESSAGE, showDialog, 10000, 10000,ONLINE_REQUEST_CODE);
	}

	@Override
	public void onCallBackFromThread(String url, int requestCode) {
		// The base class handles the reply first.
		super.onCallBackFromThread(url, requestCode);
		// An empty reply skips everything, including the refresh-complete call.
		if(!TextUtils.isEmpty(url)){
			switch (requestCode) {
			
			case ONLINE_REQUEST_CODE :
				OnlineLearnResponse response = new OnlineLearnResponse();
				// Starts empty, so a JSON parse failure leaves an empty list.
				response.learnList = new ArrayList<OnlineLearnInfo>();
				if(url!=null&&!url.equals("")){
					try {
						JSONObject jsonObject = new JSONObject(url);
						response.status = jsonObject.optInt("status");
						// The "success" field is stored in total, and only the value 1 lets the
						// parsed list reach the adapter.
						response.total = jsonObject.optInt("success");
						JSONArray array = jsonObject.optJSONArray("list");
						if(array!=null){
							for(int i=0;i<array.length();i++){
								JSONObject jobj = array.optJSONObject(i);
								OnlineLearnInfo info = new OnlineLearnInfo();
								info.setId(jobj.optInt("id"));
								info.setName(jobj.optString("name"));
								info.setType(jobj.optString("type"));
								info.setUrl(jobj.optString("url"));
								info.setCreatetime(jobj.optString("createtime"));
								info.setImageUrl(jobj.optString("imageUrl"));
								info.setIntroduction(jobj.optString("introduction"));
								response.learnList.add(info);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
										
				}
				if (1==response.total) {
					// Replaces the adapter's list reference instead of copying entries into it.
					adapter.learnList = response.learnList;
					adapter.notifyDataSetChanged();
				}
				
				if (listView != null) {
					listView.onRefreshComplete();
				}
			// The case falls through into default, which only breaks.
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 1 maps to list item 0; types other than "0", "1" and "2" open nothing. The chosen
		// item is passed as an extra under a key for each type.
		String type = adapter.learnList.get(position - 1).getType();
		if(type.equals("0")){//视频
			intent = new Intent(getActivity(), StudyOnlineVideoActivity.class);
			intent.putExtra("video", adapter.learnList.get(position-1));
			intent.addFlags(1);
			startActivity(intent);
			
		}else if(type.equals("1")){//音频
			intent = new Intent(getActivity(), StudyOnlineAudioActivity.class);
			intent.putExtra("audio", adapter.learnList.get(position-1));
			intent.addFlags(2);
			startActivity(intent);
			
		}else if(type.equals("2")){//文档
			intent = new Intent(getActivity(), StudyOnlineTextActivity.class);
			intent.putExtra("text", adapter.learnList.get(position-1));
			intent.addFlags(3);
			startActivity(intent);
		}
	}
}
