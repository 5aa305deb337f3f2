package backend;

import static backend.Server.*;

import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Events and learning: active.do (events, sign-ups, comments, invitations), learningworld.do (the timetable
 * with sign-up and check-in, online study, teachers) and study.do (the same courses as arranged courses,
 * campus timetables, course invitations).
 */
class EventApi {

	static void register() {
		// ---- active.do: events go live once reviewed (status "1"); a launched one waits (status "0")
		on("active.do", "hotActivity", r -> ok("activityList",
				events(page(newest(where("activities", a -> eq(a.get("status"), "1"))), r))));
		on("active.do", "myLaunchActivity", r -> {
			long me = r.myId();
			return ok("activityList", events(page(newest(where("activities", a -> eq(a.get("createUserId"), me))), r)));
		});
		on("active.do", "myRegistrationActive", r -> {
			long me = r.myId();
			return ok("activityList", events(page(newest(where("activities",
					a -> first("enrollments", e -> eq(e.get("activeId"), a.get("id")) && eq(e.get("userId"), me)) != null)), r)));
		});
		on("active.do", "launchActivity", EventApi::launch);
		on("active.do", "ActiveInfo", r -> {
			JSONObject a = find("activities", r.s("activeId"));
			if (a == null)
				return st(-1, "没有这个活动");
			JSONObject out = pick(a, "address", "imageUrl", "introduction", "starttime", "theme");
			out.put("count", String.valueOf(enrolled(a).size()));
			out.put("quota", str(a.get("quota")));
			out.put("createUserName", find("users", a.get("createUserId")).get("userName"));
			return ok("activeList", arr(List.of(out)), "activedate", str(a.get("starttime")).compareTo(now()) > 0 ? "1" : "0");
		});
		on("active.do", "alreadySigned", r -> {
			JSONObject a = find("activities", r.s("id"));
			if (a == null)
				return st(-1, "没有这个活动");
			JSONArray users = new JSONArray();
			for (JSONObject e : enrolled(a)) {
				JSONObject u = find("users", e.get("userId"));
				users.add(o("id", u.get("id"), "username", u.get("userName"), "usericon", u.get("usericon"), "mobile", e.get("mobile")));
			}
			return ok("userinfo", users);
		});
		// -2 already signed up, -3 full (as HuoDongXiangQingActivity and InvitationActivity1 read them)
		on("active.do", "registrationActive", r -> {
			JSONObject me = r.me();
			return enroll(me, find("activities", r.s("active")), r.s("mobile"), -2, -3);
		});
		on("active.do", "commentList", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject c : page(newest(where("activeComments", c -> eq(c.get("activeId"), r.s("active")))), r)) {
				JSONObject u = find("users", c.get("userId"));
				a.add(o("content", c.get("content"), "imageUrl", c.get("imageUrl"), "usericon", u.get("usericon"), "userid",
						str(u.get("id")), "userName", u.get("userName")));
			}
			return ok("commentinfo", a);
		});
		on("active.do", "saveComment", r -> {
			JSONObject me = r.me();
			if (find("activities", r.s("active")) == null)
				return st(-1, "没有这个活动");
			if (r.s("content").trim().isEmpty())
				return st(-999, "请输入评论内容");
			add("activeComments", o("activeId", num(r.s("active")), "userId", me.get("id"), "content", r.s("content").trim(),
					"imageUrl", r.s("imageUrl").equals("null") ? "" : r.s("imageUrl"), "createTime", now()));
			return ok();
		});
		on("active.do", "userInfoDetails", r -> {
			JSONObject u = find("users", r.s("id"));
			if (u == null)
				return st(-1, "没有这个用户");
			JSONObject city = find("cities", u.get("cityId"));
			JSONObject last = newest(where("dynamics", d -> eq(d.get("userId"), u.get("id")))).stream().findFirst().orElse(null);
			return ok("userInfo", arr(List.of(o("usericon", u.get("usericon"), "area", city == null ? "" : city.get("cityName"),
					"sex", str(u.get("sex")).isEmpty() ? "0" : u.get("sex"), "position", u.get("position"), "company",
					u.get("companyName"), "signature", u.get("signature"), "supplyresource", u.get("myProvideResources"),
					"needresource", u.get("myNeedResources"), "hobby", u.get("hobby"), "companyintroduce",
					u.get("companyIntroduction"), "companyurl", u.get("companyWebsite"), "recenthappeninfo",
					last == null ? "" : last.get("contents")))));
		});
		on("active.do", "friendList", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject f : SocialApi.friends(r.me()))
				a.add(o("id", f.get("id"), "userid", f.get("id"), "userName", f.get("userName"), "usericon", f.get("usericon"),
						"companyName", f.get("companyName"), "position", f.get("position")));
			return ok("info", a);
		});
		// invitations: to events (activeId) and, from study.do saveMyInviterCourse, to courses (courseId)
		on("active.do", "myInviteUsers", r -> {
			long me = r.myId();
			return ok("activityUsers", invitations(where("invitations", i -> eq(i.get("inviterId"), me)), "inviteeId"));
		});
		on("active.do", "BeInvited", r -> {
			long me = r.myId();
			return ok("activityUsers", invitations(where("invitations", i -> eq(i.get("inviteeId"), me)), "inviterId"));
		});
		on("active.do", "saveMyInviterFriend", r -> {
			long me = r.myId();
			JSONObject a = find("activities", r.s("activeId"));
			if (a == null)
				return st(-1, "没有这个活动");
			int n = 0;
			for (String id : r.s("bInviteUserId").split(",")) {
				JSONObject u = find("users", id.trim());
				if (u == null || first("invitations", i -> eq(i.get("inviterId"), me) && eq(i.get("inviteeId"), u.get("id"))
						&& eq(i.get("activeId"), a.get("id"))) != null)
					continue;
				add("invitations", o("inviterId", me, "inviteeId", u.get("id"), "activeId", a.get("id"), "status", 0, "createTime", now()));
				n++;
			}
			return n > 0 ? ok() : st(-1, "请选择要邀请的好友");
		});
		// -2 full, -3 already signed up (as InvitationMeActivity reads them)
		on("active.do", "agreeInvite", r -> {
			JSONObject me = r.me();
			JSONObject inv = first("invitations", i -> eq(i.get("inviteeId"), me.get("id")) && eq(i.get("activeId"), r.s("activeId")));
			if (inv == null)
				return st(-1, "没有这条邀请");
			return enroll(me, find("activities", inv.get("activeId")), r.s("phone"), -3, -2);
		});
		on("active.do", "deleteInviteUsers", r -> {
			long me = r.myId();
			return remove("invitations", i -> eq(i.get("inviterId"), me) && eq(i.get("inviteeId"), r.s("userId"))
					&& (eq(i.get("activeId"), r.s("activeId")) || eq(i.get("courseId"), r.s("activeId")))) > 0 ? st(1, "删除成功")
							: st(-1, "没有这条邀请");
		});
		on("active.do", "deleteBinviteUsers", r -> {
			long me = r.myId();
			return remove("invitations", i -> eq(i.get("inviteeId"), me) && eq(i.get("inviterId"), r.s("userId"))
					&& (eq(i.get("activeId"), r.s("activeId")) || eq(i.get("courseId"), r.s("activeId")))) > 0 ? st(1, "删除成功")
							: st(-1, "没有这条邀请");
		});

		// ---- learningworld.do: sign status 2 signed up, 3 checked in (the app's MyCourseInfo.status)
		on("learningworld.do", "getTimetable", r -> ok("success", 1, "list", courses(t("courses"))));
		on("learningworld.do", "getTimetableDetail", r -> {
			JSONObject c = find("courses", r.s("timetableId"));
			return c == null ? st(-1, "没有这个课程", "success", 0) : ok("success", 1, "detailInfo", courses(List.of(c)));
		});
		on("learningworld.do", "getMyTimetableSign", r -> {
			long me = r.myId();
			JSONArray list = new JSONArray();
			for (JSONObject s : newest(where("courseSigns", s -> eq(s.get("userId"), me)))) {
				JSONObject row = course(find("courses", s.get("timetableId")));
				row.put("sign_id", s.get("id"));
				row.put("user_id", me);
				row.put("timetable_id", s.get("timetableId"));
				row.put("status", s.get("status"));
				row.put("longitude", s.get("longitude"));
				row.put("latitude", s.get("latitude"));
				row.put("location", s.get("location"));
				list.add(row);
			}
			return ok("success", 1, "timeoperation", now(), "list", list);
		});
		on("learningworld.do", "signUp", r -> {
			long me = r.myId();
			JSONObject c = find("courses", r.s("id"));
			if (c == null)
				return st(-1, "没有这个课程");
			if (first("courseSigns", s -> eq(s.get("userId"), me) && eq(s.get("timetableId"), c.get("id"))) != null)
				return st(-2, "您已经报过名了");
			if ((c.get("date1") + " " + c.get("startTime1")).compareTo(now()) < 0)
				return st(-1, "课程已经开始,无法报名");
			add("courseSigns", o("userId", me, "timetableId", c.get("id"), "status", 2, "longitude", 0, "latitude", 0, "location",
					"", "createTime", now()));
			return ok();
		});
		on("learningworld.do", "sign", r -> {
			long me = r.myId();
			JSONObject s = first("courseSigns", x -> eq(x.get("userId"), me) && eq(x.get("timetableId"), r.s("id")));
			if (s == null)
				return st(-1, "您还没有报名该课程");
			if (eq(s.get("status"), 3))
				return st(-2, "您已经签到过了");
			JSONObject c = find("courses", s.get("timetableId"));
			String t = now().substring(0, 16);
			if (t.compareTo(c.get("date2") + " " + c.get("startTime2")) < 0 || t.compareTo(c.get("date2") + " " + c.get("endTime2")) > 0)
				return st(-1, "不在签到时间内");
			// the place of the course: within 500 m of it
			double dLat = Math.toRadians(r.d("latitude") - dbl(c.get("latitude")));
			double dLng = Math.toRadians(r.d("longitude") - dbl(c.get("longitude"))) * Math.cos(Math.toRadians(dbl(c.get("latitude"))));
			if (6371000 * Math.sqrt(dLat * dLat + dLng * dLng) > 500)
				return st(-3, "不在签到范围内");
			s.put("status", 3);
			s.put("longitude", r.d("longitude"));
			s.put("latitude", r.d("latitude"));
			s.put("location", r.s("location"));
			return ok();
		});
		on("learningworld.do", "deleteSignUp", r -> {
			long me = r.myId();
			return remove("courseSigns", s -> eq(s.get("id"), r.s("id")) && eq(s.get("userId"), me)) > 0 ? ok()
					: st(-1, "没有这条报名");
		});
		on("learningworld.do", "getOnlineStudy", r -> ok("success", 1, "list",
				pickAll(t("lessons"), "id", "name", "type", "url", "imageUrl", "introduction", "createtime")));
		on("learningworld.do", "getTeacher", r -> ok("success", 1, "list", pickAll(t("teachers"), "id", "name", "title",
				"mobile", "briefIntroduction", "nationality", "nation", "placeOfBirth", "birthday", "vocation", "graduatedSchool",
				"achievement", "works", "introduction", "handUrl")));

		// ---- study.do: the timetable's courses seen as arranged courses (ScheduleInfo)
		on("study.do", "courseNotice", r -> {
			String today = now().substring(0, 10);
			List<JSONObject> rows = where("courses", c -> str(c.get("date1")).compareTo(today) >= 0);
			rows.sort((a, b) -> (a.get("date1") + " " + a.get("startTime1")).compareTo(b.get("date1") + " " + b.get("startTime1")));
			JSONArray a = new JSONArray();
			for (JSONObject c : page(rows, r))
				a.add(schedule(c));
			return ok("courseList", a);
		});
		on("study.do", "courseInfo", r -> {
			JSONObject c = find("courses", r.s("courseId"));
			return c == null ? st(-1, "没有这个课程") : ok("courseInfo", arr(List.of(schedule(c))));
		});
		on("study.do", "arrangement", r -> {
			long me = r.myId();
			String t = now().substring(0, 16);
			JSONObject next = null;
			for (JSONObject s : where("courseSigns", s -> eq(s.get("userId"), me))) {
				JSONObject c = find("courses", s.get("timetableId"));
				String at = c.get("date1") + " " + c.get("endTime1");
				if (at.compareTo(t) >= 0 && (next == null || at.compareTo(next.get("date1") + " " + next.get("endTime1")) < 0))
					next = c;
			}
			if (next == null)
				return ok();
			return ok("courseInfo", arr(List.of(schedule(next))), "lecturer", str(next.get("teacherintroduction")));
		});
		on("study.do", "courseTypeList", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject c : page(t("courseTables"), r))
				a.add(courseTable(c));
			return ok("courseList", a);
		});
		on("study.do", "courseTypeDetail", r -> {
			JSONObject u = r.user();
			JSONObject c = find("courseTables", r.s("courseId"));
			if (c == null && u != null)
				c = first("courseTables", x -> eq(x.get("campusId"), u.get("campusId")));
			if (c == null && !t("courseTables").isEmpty())
				c = t("courseTables").get(0);
			return c == null ? st(-1, "暂无课程表") : ok("courseInfo", arr(List.of(courseTable(c))));
		});
		on("study.do", "getCourseUserList", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject s : where("courseSigns", s -> eq(s.get("timetableId"), r.s("courseId")))) {
				JSONObject u = find("users", s.get("userId"));
				a.add(o("userid", str(u.get("id")), "userName", u.get("userName"), "userIcon", u.get("usericon")));
			}
			return ok("courseUsers", a);
		});
		on("study.do", "saveMyInviterCourse", r -> {
			long me = r.myId();
			JSONObject c = find("courses", r.s("courseId"));
			if (c == null)
				return st(-1, "没有这个课程");
			int n = 0;
			for (String id : r.s("bInviteUserId").split(",")) {
				JSONObject u = find("users", id.trim());
				if (u == null || first("invitations", i -> eq(i.get("inviterId"), me) && eq(i.get("inviteeId"), u.get("id"))
						&& eq(i.get("courseId"), c.get("id"))) != null)
					continue;
				add("invitations", o("inviterId", me, "inviteeId", u.get("id"), "courseId", c.get("id"), "status", 0, "createTime", now()));
				n++;
			}
			return n > 0 ? ok() : st(-1, "请选择要邀请的好友");
		});
	}

	private static List<JSONObject> enrolled(JSONObject a) {
		return where("enrollments", e -> eq(e.get("activeId"), a.get("id")));
	}

	private static JSONArray events(List<JSONObject> rows) {
		JSONArray a = new JSONArray();
		for (JSONObject e : rows) {
			JSONObject out = pick(e, "address", "imageUrl", "starttime", "theme");
			out.put("id", str(e.get("id")));
			a.add(out);
		}
		return a;
	}

	private static JSONObject launch(Server.Req r) {
		JSONObject me = r.me();
		int quota = r.i("quota", 0);
		if (r.s("theme").trim().isEmpty() || r.s("address").trim().isEmpty() || r.s("starttime").trim().isEmpty())
			return st(-999, "请填写完整的活动信息");
		if (quota < 2 || quota > 2000)
			return st(-999, "人数限制为2-2000人");
		if (r.s("imageurl").isEmpty() || r.s("imageurl").equals("null"))
			return st(-999, "请上传活动图片");
		// the form gives "yyyy.MM.dd HH:mm"; stored as the other times are
		String start = r.s("starttime").trim().replace('.', '-');
		add("activities", o("theme", r.s("theme").trim(), "starttime", start, "quota", quota, "address", r.s("address").trim(),
				"introduction", r.s("introduction").trim(), "imageUrl", r.s("imageurl"), "createUserId", me.get("id"), "status", "0",
				"createTime", now()));
		return ok();
	}

	private static JSONObject enroll(JSONObject me, JSONObject a, String mobile, int already, int full) {
		if (a == null)
			return st(-1, "没有这个活动");
		if (str(a.get("starttime")).compareTo(now()) < 0)
			return st(-1, "活动已经过期");
		if (first("enrollments", e -> eq(e.get("activeId"), a.get("id")) && eq(e.get("userId"), me.get("id"))) != null)
			return st(already, "不可重复报名");
		if (enrolled(a).size() >= num(a.get("quota")))
			return st(full, "报名人数已满");
		add("enrollments", o("activeId", a.get("id"), "userId", me.get("id"), "mobile",
				mobile.isEmpty() || mobile.equals("null") ? me.get("phone") : mobile, "createTime", now()));
		for (JSONObject i : where("invitations", i -> eq(i.get("inviteeId"), me.get("id")) && eq(i.get("activeId"), a.get("id"))))
			i.put("status", 1);
		return st(1, "报名成功");
	}

	/** Invitations as FriendInvitationInfo: the other party under userid/userName/userIcon, the event or course. */
	private static JSONArray invitations(List<JSONObject> rows, String other) {
		JSONArray a = new JSONArray();
		for (JSONObject i : newest(rows)) {
			JSONObject u = find("users", i.get(other));
			JSONObject act = find("activities", i.get("activeId"));
			JSONObject course = find("courses", i.get("courseId"));
			JSONObject out = o("userid", str(u.get("id")), "userName", u.get("userName"), "userIcon", u.get("usericon"),
					"status", num(i.get("status")));
			if (act != null) {
				out.put("id", str(act.get("id")));
				out.put("theme", act.get("theme"));
				out.put("title", "");
				out.put("starttime", act.get("starttime"));
				out.put("address", act.get("address"));
			} else {
				out.put("id", str(course.get("id")));
				out.put("theme", "");
				out.put("title", course.get("name"));
				out.put("starttime", course.get("date1") + " " + course.get("startTime1"));
				out.put("address", course.get("address"));
			}
			a.add(out);
		}
		return a;
	}

	private static JSONObject course(JSONObject c) {
		return pick(c, "id", "name", "introduction", "teacherintroduction", "address", "teacherName", "date1", "startTime1",
				"endTime1", "date2", "startTime2", "endTime2", "imageUrl");
	}

	private static JSONArray courses(List<JSONObject> rows) {
		JSONArray a = new JSONArray();
		for (JSONObject c : rows)
			a.add(course(c));
		return a;
	}

	private static JSONObject schedule(JSONObject c) {
		return o("id", str(c.get("id")), "courseName", c.get("name"), "teacherName", c.get("teacherName"), "startTime",
				c.get("date1") + " " + c.get("startTime1") + ":00", "endTime", c.get("date1") + " " + c.get("endTime1") + ":00",
				"address", c.get("address"), "introduce", c.get("introduction"), "lecturer", c.get("teacherintroduction"), "url",
				c.get("teacherUrl"), "coursePageUrl", c.get("imageUrl"));
	}

	private static JSONObject courseTable(JSONObject c) {
		JSONObject campus = find("campuses", c.get("campusId"));
		return o("id", str(c.get("id")), "courseName", c.get("courseName"), "campusName",
				campus == null ? "" : campus.get("campusName"), "url", c.get("url"));
	}
}
