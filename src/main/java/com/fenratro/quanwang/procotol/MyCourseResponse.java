/*
 * Parses a course list reply with the org.json API into public fields: status, success flag,
 * operation time, and a list of MyCourseInfo built field by field from the "list" array. Unlike
 * the ResponseMessage subclasses, it reads the list whatever the status is.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.MyCourseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCourseResponse {

	// 返回响应状态
	public int status;
	public String timeOperation;
	public int success;
	//我的课程消息
	public List<MyCourseInfo>courseList;
	
	/**解析json
	 * @param source
	 */
	public final void parse(String source) {
		// The list is created before the empty check, so after every call courseList is non-null.
		// It is empty for a null or empty source.
		courseList = new ArrayList<MyCourseInfo>();
		MyCourseInfo info = null;
		if (source == null || source.equals("")) {
			return;
		}
		try {
			JSONObject root = new JSONObject(source);
			// The opt getters never throw on a missing key: optInt gives 0 and optString gives an
			// empty string, so absent fields read as 0 or "".
			status = root.optInt("status");
			success = root.optInt("success");
			timeOperation = root.optString("timeoperation");
			JSONArray courseArrary = root.optJSONArray("list");
			if(courseArrary!=null){
				for(int i=0;i<courseArrary.length();i++){
					JSONObject course = courseArrary.optJSONObject(i);
					info = new MyCourseInfo();
					info.setSign_id(course.optInt("sign_id"));
					info.setUser_id(course.optInt("user_id"));
					// optDouble gives NaN when the coordinate is missing or not numeric.
					info.setLongitude(course.optDouble("longitude"));
					info.setLatitude(course.optDouble("latitude"));
					info.setLocation(course.optString("location"));
					info.setStatus(course.optInt("status"));
					info.setTimetable_id(course.optInt("timetable_id"));
					info.setName(course.optString("name"));
					info.setIntroduction(course.optString("introduction"));
					info.setAddress(course.optString("address"));
					info.setTeacherName(course.optString("teacherName"));
					info.setDate1(course.optString("date1"));
					info.setStartTime1(course.optString("startTime1"));
					info.setEndTime1(course.optString("endTime1"));
					info.setDate2(course.optString("date2"));
					info.setStartTime2(course.optString("startTime2"));
					info.setEndTime2(course.optString("endTime2"));
					info.setImageUrl(course.optString("imageUrl"));
					info.setTeacherintroduction(course.optString("teacherintroduction"));
					courseList.add(info);
				}
			}
		} catch (JSONException e) {

			// A malformed source is only logged. Fields read before the failure stay set, and
			// courseList holds the courses added so far.
			e.printStackTrace();
		}

	}
}
