/*
 * Lists the user's course sign-ups, each row holding a details area and a delete button inside a
 * horizontal scroll view. Tapping the details area opens MCourseDetailsActivity with the item.
 * Confirming a delete sends a POST with the item's sign id through DefaultThreadPool and removes
 * the row at once, without waiting for the reply. The adapter is its own ThreadCallBack, but both
 * callbacks are empty, so the server's answer never changes the list.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.MCourseDetailsActivity;
import com.fenratro.quanwang.bean.ClassInfo;
import com.fenratro.quanwang.bean.MyCourseInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.net.AsyncHttpGet;
import com.fenratro.quanwang.net.AsyncHttpPost;
import com.fenratro.quanwang.net.BaseRequest;
import com.fenratro.quanwang.net.DefaultThreadPool;
import com.fenratro.quanwang.net.ThreadCallBack;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.CheckNetWorkUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.dialog.MAlertDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程列表
 *
 */
public class MyCourseListAdapter extends BaseAdapter implements ThreadCallBack {

	private Context context;
	private List<MyCourseInfo> list ;
	
	public List<MyCourseInfo> getList() {
		return list;
	}

	/**
	 * Replaces the backing list with the caller's own list object after clearing the current one,
	 * then refreshes; later edits to the caller's list show after the next notify.
	 */
	public void setList(List<MyCourseInfo> list) {
		this.list.clear();
		this.list = list;
		MyCourseListAdapter.this.notifyDataSetChanged();
	}

	/**
	 * Tags the delete request so a response could be told apart in onCallBackFromThread.
	 */
	private static final int MYCOURSE_REQUEST_CODE = 7;
	
	private ImageView iv_icon;
	/**
	 * Width applied to every row's main layout in getView, passed in by the creator of the
	 * adapter.
	 */
	private int width;

	/**
	 * Shared across all getView calls and overwritten on each, so it holds only the most recently
	 * bound item.
	 */
	private MyCourseInfo info;
	private List<ClassInfo> classList;
	
	public MyCourseListAdapter(int width,Context context) {
		this.width = width;
		this.context = context;
		list = new ArrayList<MyCourseInfo>();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_my_course_list, null);
			holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.ll_main_mycourse_item);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon_mycourse_item);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name_mycourse_item);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time_mycourse_item);
			holder.deleteButton = (TextView) convertView.findViewById(R.id.tv_delete_mycourse_item);
			holder.scrollView = (HorizontalScrollView) convertView.findViewById(R.id.hsv_mycourse_item);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Resets the scroll offset, since a recycled row may have been scrolled to reveal its
		// delete button for another item.
		holder.scrollView.scrollTo(0, 0);
		info = list.get(position);
		
		Picasso.with(context)
		.load("http://images.example" + info.getImageUrl())
		.placeholder(R.drawable.loading)
		.resize(BitmapUtils.dpToPx(context, 120), BitmapUtils.dpToPx(context, 80))
		.centerCrop().into(holder.icon);
		
		holder.name.setText(info.getName());
		holder.time.setText(info.getDate1());
		
		// The cast requires the main layout's parent in the item layout to be a LinearLayout; any
		// other parent type throws ClassCastException here.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.mainLayout.getLayoutParams();
		linearParams.width = width;
		holder.mainLayout.setLayoutParams(linearParams);
		
		// A new listener is set on each bind so the captured position always matches the row now
		// shown.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final MAlertDialog dialog = new MAlertDialog(context);
				dialog.setMessage("要删除么！");
				dialog.setYesListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Deletes by the position captured when the row was bound; if the list
						// changed between binding and this click, that index may point at a
						// different item.
						deleteItem(position);
						dialog.dialog.dismiss();
					}
				});
			}
		});
		
		// Captured in a final local because the info field changes on every bind; reading the
		// field in the listener would open whichever item was bound last.
		final MyCourseInfo clickedInfo = info;
		holder.mainLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MCourseDetailsActivity.class);
				intent.putExtra("courseInfo", clickedInfo);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	public void deleteItem(int pos){
		// The request is sent first because it needs the sign id of the item at pos, which is gone
		// once the item is removed.
		getMyCourseList(list.get(pos).getSign_id());
		list.remove(pos);
		MyCourseListAdapter.this.notifyDataSetChanged();
	}

    static class ViewHolder{
    	RelativeLayout mainLayout;
    	ImageView icon;
    	TextView name;
    	TextView time;
    	TextView deleteButton;
    	HorizontalScrollView scrollView;
    }
    
    // 删除报名
 	private void getMyCourseList(int id) {
         List<RequestParameter> mParameters = new ArrayList<RequestParameter>();
         mParameters.add(new RequestParameter("id", String.valueOf(id)));
         // Asks for a network check and a callback, with 10000 ms connect and read timeouts; the
         // loading message is passed in the slot named isCallbackMainTask.
         startHttpRequst("POST", "http://203.0.113.1:8080/app/learningworld.do?method=deleteSignUp", mParameters, true, Constants.LOADING_MESSAGE, true, 10000, 10000, MYCOURSE_REQUEST_CODE);
    }
    /**
     * param
     *
     * @param method             ：get/post
     * @param urlPath            ：URL
     * @param params             ：参数
     * @param isCheckNetwork     ：是否验证网络是否畅通
     * @param connTimeOut        ： 连接超时时间
     * @param readTimeOut        ：读取数据超时
     */
    private void startHttpRequst(String method, String urlPath, List<RequestParameter> params, boolean isCheckNetwork, String isCallbackMainTask, boolean isCallBack, int connTimeOut, int readTimeOut, int requestCode) {
        // When the network check is requested and no network is available, nothing is sent and no
        // callback comes, yet deleteItem still removes the row locally.
        if (!isCheckNetwork || CheckNetWorkUtil.isNetworkAvailable(context)) {
            for (int i = 0; i < params.size(); i++) {
                RequestParameter itemp = params.get(i);
                itemp.getName();
                itemp.getValue();
            }
            BaseRequest client;
            // The method compare ignores case; any value other than POST sends a GET.
            if ("POST".equalsIgnoreCase(method)) {
                client = new AsyncHttpPost(this, urlPath, params, isCheckNetwork, isCallbackMainTask, isCallBack, connTimeOut, readTimeOut, requestCode);
            } else {
                client = new AsyncHttpGet(this, urlPath, params, isCheckNetwork, isCallbackMainTask, isCallBack, connTimeOut, readTimeOut, requestCode);
            }
            // Runs the request on the shared pool; its result reaches this adapter through the
            // ThreadCallBack methods together with the request code.
            DefaultThreadPool.getInstance().execute(client);
        }
    }

	/**
	 * Both callbacks ignore the response, so neither success nor failure of the delete is
	 * reflected in the list.
	 */
	@Override
	public void onCallbackFromThread(String jsonStr) {
		
	}

	@Override
	public void onCallBackFromThread(String jsonStr, int requestCode) {

	}
}
