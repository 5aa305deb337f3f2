/*
 * Shows teachers in a pull-to-refresh grid. The first onCreateView builds the view once and
 * requests the teacher list through startHttpRequst from MSWBaseFragment, using
 * TEACHER_REQUEST_CODE. The reply comes back in onCallBackFromThread, which parses it into
 * TeacherInfo beans that replace the adapter's teachers list, then ends the refresh indicator.
 * Pull-down sends the same request again, and tapping a cell opens TeacherDetails with that
 * teacher.
 */
package com.fenratro.quanwang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.TeacherDetails;
import com.fenratro.quanwang.adapter.TeacherInfoGridAdapter;
import com.fenratro.quanwang.bean.TeacherInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.TeacherInfoResponse;
import com.fenratro.quanwang.utils.RequestParameter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherInfoFragment extends MSWBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Tag for the teacher-list request; replies that carry any other code are not parsed.
     */
    private static final int TEACHER_REQUEST_CODE = 6;
    private PullToRefreshGridView gv;
    private TeacherInfoGridAdapter adapter;
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and loaded only once; later calls return the cached view.
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_teacherinfo, null);
            init();
            // The first load passes true as both the bCache flag and the error flag, while
            // pull-down passes false.
            getTeacherInfoList(true);
        }
        // A cached view may still be attached to its earlier parent, and a view with a parent
        // cannot be added to another.
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        return root;
    }

    private void init() {
        gv = (PullToRefreshGridView) root.findViewById(R.id.gv_teacherinfo_fragment);
        adapter = new TeacherInfoGridAdapter(getActivity());
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
        // This anonymous listener is the one attached, so pull-down reloads the list and pull-up
        // does nothing. The class's own onPullDownToRefresh and onPullUpToRefresh are not
        // registered here.
        gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                getTeacherInfoList(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

            }
        });

    }


    private void getTeacherInfoList(boolean showError) {
        String methodValue = "getTeacher";
        // The request has no parameters and no page number, so each reload fetches a single list
        // that replaces the previous one.
        List<RequestParameter> requestParams = new ArrayList<RequestParameter>();
        String requestMethod = "POST";
        String mCurrUrl = "http://203.0.113.1:8080/app/learningworld.do?" + "method=" + methodValue;
        startHttpRequst(requestMethod, mCurrUrl, requestParams, showError, Constants.LOADING_MESSAGE, showError, 10000, 10000, TEACHER_REQUEST_CODE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onCallBackFromThread(String threadTalk, int requestCode) {
        super.onCallBackFromThread(threadTalk, requestCode);
        // Empty replies skip parsing, but the refresh indicator is still stopped below.
        if (!TextUtils.isEmpty(threadTalk)) {
            switch (requestCode) {
                case TEACHER_REQUEST_CODE:
                    parseTeacherInfoList(threadTalk);
                    break;
            }
        }

        if (gv != null) {
            gv.onRefreshComplete();
        }


    }

    private void parseTeacherInfoList(String json) {
        TeacherInfoResponse response =  new TeacherInfoResponse();
        // Starts empty, so a reply without a "list" array yields zero teachers rather than null.
        response.teacherList = new ArrayList<>();

        if (json != null && !"".equals(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                response.status = jsonObject.optInt("status");
                // The "success" field decides below whether the grid is updated; optInt gives 0
                // when it is missing.
                response.total = jsonObject.optInt("success");
                JSONArray array = jsonObject.optJSONArray("list");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject tObject = array.optJSONObject(i);
                        TeacherInfo teacher = new TeacherInfo();
                        teacher.setId(tObject.optInt("id"));
                        teacher.setName(tObject.optString("name"));
                        teacher.setTitle(tObject.optString("title"));
                        teacher.setMobile(tObject.optString("mobile"));
                        teacher.setBriefIntroduction(tObject.optString("briefIntroduction"));
                        teacher.setNationality(tObject.optString("nationality"));
                        teacher.setNation(tObject.optString("nation"));
                        teacher.setPlaceOfBirth(tObject.optString("placeOfBirth"));
                        teacher.setBirthday(tObject.optString("birthday"));
                        teacher.setVocation(tObject.optString("vocation"));
                        teacher.setGraduatedSchool(tObject.optString("graduatedSchool"));
                        teacher.setAchievement(tObject.optString("achievement"));
                        teacher.setWorks(tObject.optString("works"));
                        teacher.setIntroduction(tObject.optString("introduction"));
                        teacher.setHandUrl(tObject.optString("handUrl"));

                        response.teacherList.add(teacher);

                    }


                }

            } catch (JSONException e) {
                e.printStackTrace();

            }

        }

        // Only success == 1 replaces the grid's data; any other value, or a malformed reply, keeps
        // what is shown.
        if (1 == response.total) {
            adapter.teachers = response.teacherList;
            adapter.notifyDataSetChanged();

        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The whole bean goes into the "teacher" extra, so TeacherInfo must be Serializable or
        // Parcelable for this putExtra to compile.
        TeacherInfo teacher = adapter.teachers.get(position);
        Intent intent = new Intent(getActivity(), TeacherDetails.class);
        intent.putExtra("teacher",teacher);
        startActivity(intent);
    }
}
