/*
 * Loads a timetable of classes from the server, shows it in a pull-to-refresh list, and opens a
 * details screen when a row is tapped. The first creation of the view sends the request with a
 * progress dialog, and a pull-down sends the same request without one. The reply arrives in
 * onCallBackFromThread under CLASS_REQUEST_CODE and is parsed into ClassInfo objects. If its
 * success flag is 1, that list becomes both the fragment's classList and the adapter's list, so
 * tapped row positions index the same data. Every callback ends the refresh animation.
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
import com.fenratro.quanwang.activity.MCourseDetailsActivity;
import com.fenratro.quanwang.adapter.ClassTableListAdapter;
import com.fenratro.quanwang.bean.ClassInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.net.ThreadCallBack;
import com.fenratro.quanwang.procotol.ClassListResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoursePreviewFragment extends MSWBaseFragment implements AdapterView.OnItemClickListener, ThreadCallBack, PullToRefreshBase.OnRefreshListener2<ListView> {

    private View view;
    private PullToRefreshListView lv;
    /**
     * Tags the timetable request so its reply can be picked out in onCallBackFromThread; the
     * request and the switch both use this constant, so any value works.
     */
    private static final int CLASS_REQUEST_CODE = 4;
    private ClassTableListAdapter adapter;
    /**
     * Set only together with adapter.classList, so onItemClick reads from the same list the rows
     * were drawn from.
     */
    private List<ClassInfo> classList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is created once and reused; detach it from its old parent before returning it
        if (view == null) {
            view = inflater.inflate(R.layout.activity_class_time_table, null);
            // Order matters here: initView finds lv, initValue attaches the adapter to it, and
            // initListener registers callbacks on it, so each step needs lv from the one before.
            initView();
            initValue();
            initListener();

            // Only the first creation loads data; a recreated view reuses the cached one and keeps
            // its rows without a new request.
            getClassList(true);
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void initView() {
        lv = (PullToRefreshListView) view.findViewById(R.id.lv_class_list);
        // Only pull-down is enabled, which is why onPullUpToRefresh just ends the refresh.
        lv.setMode(PullToRefreshListView.Mode.PULL_DOWN_TO_REFRESH);
    }

    public void initListener() {
        lv.setOnRefreshListener(this);
        lv.setOnItemClickListener(this);
    }

    public void initValue() {
        adapter = new ClassTableListAdapter(getActivity());
        lv.setAdapter(adapter);
    }

    /**
     * needProgressDialog is passed both as the base class's needDilog flag and as the dialog flag.
     * So true also makes the request return early, with no callback, when no network is available,
     * while false skips that check.
     */
    private void getClassList(boolean needProgressDialog) {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        final String url = "http://203.0.113.1:8080/app/learningworld.do?method=getTimetable";
        startHttpRequst("POST", url, params,
                needProgressDialog, Constants.LOADING_MESSAGE, needProgressDialog, 10000, 10000, CLASS_REQUEST_CODE);

    }

    @Override
    public void onCallBackFromThread(String response, int msgId) {
        super.onCallBackFromThread(response, msgId);

        if (!TextUtils.isEmpty(response)) {
            switch (msgId) {
                case CLASS_REQUEST_CODE:
                    ClassListResponse classListResponse = new ClassListResponse();
                    classListResponse.classList = new ArrayList<ClassInfo>();
                    if (response != null && !response.equals("")) {
                        try {
                            JSONObject json = new JSONObject(response);

                            // The "status" value goes into pageNum and "success" into pageSize,
                            // and only pageSize is tested below, as the success flag. optInt gives
                            // 0 for a missing key.
                            classListResponse.pageNum = json.optInt("status");
                            classListResponse.pageSize = json.optInt("success");
                            // A missing or non-array "list" leaves classList empty, so a
                            // successful reply without a list clears the table.
                            JSONArray obj = json.optJSONArray("list");
                            if (obj != null) {
                                for (int i = 0; i < obj.length(); i++) {
                                    JSONObject object = obj.optJSONObject(i);
                                    ClassInfo classInfo = new ClassInfo();
                                    classInfo.setId(object.optInt("id"));
                                    // optString turns missing string fields into empty strings, so
                                    // ClassInfo never gets null from these keys.
                                    classInfo.setName(object.optString("name"));
                                    classInfo.setIntroduction(object.optString("introduction"));
                                    classInfo.setTeacherintroduction(object.optString("teacherintroduction"));
                                    classInfo.setAddress(object.optString("address"));
                                    classInfo.setTeacherName(object.optString("teacherName"));
                                    classInfo.setDate1(object.optString("date1"));
                                    classInfo.setStartTime1(object.optString("startTime1"));
                                    classInfo.setEndTime1(object.optString("endTime1"));
                                    classInfo.setDate2(object.optString("date2"));
                                    classInfo.setStartTime2(object.optString("startTime2"));
                                    classInfo.setEndTime2(object.optString("endTime2"));
                                    classInfo.setImageUrl(object.optString("imageUrl"));
                                    classListResponse.classList.add(classInfo);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Example: {"success":1,"list":[]} sets pageSize to 1 and replaces the rows
                    // with an empty list, while {"success":0,...} changes nothing on screen.
                    if (1 == classListResponse.pageSize) {
                        classList = classListResponse.classList;
                        adapter.classList = classList;
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
        // Runs for every reply, empty or not, so the pull-down spinner stops once any callback
        // arrives.
        if (lv != null) {
            lv.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Passing false means no dialog and no network check, so the request is queued even when
        // offline.
        getClassList(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        lv.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is offset by one because of the pull-to-refresh header
        ClassInfo classInfo = classList.get(position - 1);

        // The chosen ClassInfo travels as the "classInfo" extra; putExtra only accepts it because
        // ClassInfo is Serializable or Parcelable.
        Intent intent = new Intent(getActivity(), MCourseDetailsActivity.class);
        intent.putExtra("classInfo", classInfo);
        startActivity(intent);
    }

}
