package backend;

import static backend.Server.*;

import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Shared data of the backend: common.do (cities, schools, campuses, registration, banners, hotline, uploads),
 * advertisement.do, notice.do, project.do, teacher.do, platformservice.do and platform.do.
 */
class CommonApi {

	static void register() {
		// ---- common.do
		on("common.do", "pushMessage", CommonApi::pushMessage);
		on("common.do", "cityList", r -> ok("cityInfo", pickAll(t("cities"), "id", "cityName", "provinceId")));
		on("common.do", "changeCity", r -> {
			if (find("cities", r.s("cityId")) == null)
				return st(-1, "没有这个城市");
			JSONObject u = r.user();
			if (u != null)
				u.put("cityId", r.s("cityId"));
			return ok();
		});
		on("common.do", "getLunboImg", r -> ok("pictureInfo",
				pickAll(where("pictures", p -> eq(p.get("type"), r.s("type"))), "id", "url")));
		on("common.do", "getCommData", r -> ok("dataList", pickAll(t("industries"), "id", "name")));
		on("common.do", "schoolList", r -> ok("info", pickAll(t("schools"), "id", "schoolName")));
		on("common.do", "getCampusBySchoolId", r -> ok("campusInfo",
				pickAll(where("campuses", c -> eq(c.get("schoolId"), r.s("schoolId"))), "id", "campusName")));
		on("common.do", "getSchoolDetail", r -> {
			JSONObject u = r.user();
			JSONObject school = u == null ? null : find("schools", u.get("schoolId"));
			if (school == null)
				school = t("schools").get(0);
			return ok("info", arr(List.of(pick(school, "introduction", "principalMessage", "principalUrl"))));
		});
		on("common.do", "campusListByNm", r -> {
			String name = r.s("campusName").trim();
			if (name.isEmpty())
				return st(-1, "请输入圈子名称");
			JSONArray a = new JSONArray();
			for (JSONObject c : where("campuses", c -> str(c.get("campusName")).contains(name))) {
				JSONObject row = pick(c, "inviteCode", "campusName", "address", "logoUrl");
				row.put("schoolName", find("schools", c.get("schoolId")).get("schoolName"));
				a.add(row);
			}
			return ok("info", a);
		});
		on("common.do", "registeCampus", CommonApi::registeCampus);
		on("common.do", "hotline", r -> ok("dataList", pickAll(t("hotlines"), "name")));
		// The multipart file part is stored by Server as it reads the body; the reply gives its path.
		on("common.do", "uploadImgs", r -> r.s("image").isEmpty() ? st(-1, "没有收到图片") : ok("url", r.s("image")));

		// ---- advertisement.do: the ads of my campus and those for every campus
		on("advertisement.do", "advertisementList", r -> {
			JSONObject u = r.user();
			return ok("advertisementList", pickAll(where("ads", a -> str(a.get("campusId")).isEmpty()
					|| (u != null && eq(a.get("campusId"), u.get("campusId")))), "id", "imageUrl", "url", "adClass", "adType",
					"campusId", "schoolId", "title", "typeId"));
		});

		// ---- notice.do: type "1" system notices, type "0" notices of my campus; listing marks them read
		on("notice.do", "queryNoticeList", r -> {
			JSONObject u = r.user();
			List<JSONObject> rows = page(newest(notices(u, r.s("type"))), r);
			if (u != null)
				for (JSONObject n : rows)
					if (!read(u, n))
						add("noticeReads", o("userId", u.get("id"), "noticeId", n.get("id")));
			return ok("noticeList", pickAll(rows, "id", "noticeName", "noticeDate", "noticeIntrouce", "noticeImgUrl", "thumb"));
		});

		// ---- project.do
		on("project.do", "projectList", r -> ok("projectList", pickAll(page(t("projects"), r), "id", "projectName")));
		on("project.do", "projectDetail", r -> {
			JSONObject p = find("projects", r.s("projectId"));
			return p == null ? st(-1, "没有这个项目") : ok("detailInfo", arr(List.of(pick(p, "explain", "url"))));
		});

		on("project.do", "projectApply", r -> {
			JSONObject me = r.me();
			if (find("projects", r.s("projectId")) == null)
				return st(-1, "没有这个项目");
			if (r.s("userName").trim().isEmpty() || r.s("phone").trim().isEmpty() || r.s("companyName").trim().isEmpty())
				return st(-1, "请填写完整的申请信息");
			add("projectApplies", o("projectId", num(r.s("projectId")), "userId", me.get("id"), "userName", r.s("userName").trim(),
					"phone", r.s("phone").trim(), "companyName", r.s("companyName").trim(), "content", r.s("content"), "createTime",
					now()));
			return ok();
		});

		// ---- teacher.do (the famous-teacher tab; the same teachers as learningworld.do getTeacher)
		on("teacher.do", "teacherList", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject t : page(t("teachers"), r))
				a.add(o("id", str(t.get("id")), "teacherName", t.get("name"), "headUrl", t.get("handUrl"), "introduction",
						t.get("briefIntroduction")));
			return ok("teacherList", a);
		});
		on("teacher.do", "teacherDetail", r -> {
			JSONObject t = find("teachers", r.s("teacherId"));
			return t == null ? st(-1, "没有这位老师")
					: ok("detailInfo", arr(List.of(o("headUrl", t.get("handUrl"), "introduction", t.get("introduction")))));
		});

		// ---- platformservice.do (the screens read "success" for the outcome)
		on("platformservice.do", "getPlatformServiceList", r -> ok("success", 1, "list", pickAll(t("platformServices"), "id",
				"name", "english_name", "image_url", "introduction", "status", "var_type", "titleimageUrl")));
		on("platformservice.do", "getPlatformServiceCompanyList", r -> ok("success", 1, "list",
				pickAll(t("companies"), "id", "company_name", "brief_introduction", "introduction", "image_url", "status")));
		on("platformservice.do", "getPlatformServiceCompanyTeamList", r -> ok("success", 1, "list",
				pickAll(where("companyTeam", m -> eq(m.get("company_id"), r.s("company_id"))), "id", "company_id", "name",
						"title", "avatar", "introduction", "tel", "status")));
		on("platformservice.do", "getPlatformServiceCompanyServiceList", r -> ok("success", 1, "list",
				pickAll(where("companyServices", s -> eq(s.get("company_id"), r.s("company_id"))), "id", "company_id", "name",
						"content", "tel", "image_url", "status")));
		on("platformservice.do", "getPlatformServiceLegalList", r -> ok("success", 1, "list",
				pickAll(where("lawyers", l -> eq(l.get("platformId"), r.s("id"))), "id", "name", "avatar", "tel", "email",
						"credentials", "address", "goodfield", "status")));

		// ---- platform.do: a feedback to a platform service
		on("platform.do", "add", r -> {
			JSONObject me = r.me();
			if (r.s("content").trim().isEmpty())
				return st(-999, "请填写反馈内容");
			add("platformFeedbacks", o("userId", me.get("id"), "content", r.s("content"), "imageUrl", r.s("imageUrl"),
					"campusId", r.s("campusId"), "schoolId", r.s("schoolId"), "createTime", now()));
			return ok();
		});
	}

	private static List<JSONObject> notices(JSONObject u, String type) {
		// no type (the old home's list): every notice I may read
		return where("notices", n -> (type.isEmpty() || eq(n.get("type"), type))
				&& (eq(n.get("type"), "1") || u == null || eq(n.get("campusId"), u.get("campusId"))));
	}

	private static boolean read(JSONObject u, JSONObject n) {
		return first("noticeReads", x -> eq(x.get("userId"), u.get("id")) && eq(x.get("noticeId"), n.get("id"))) != null;
	}

	/** The unread counters of the home screen. */
	private static JSONObject pushMessage(Server.Req r) {
		JSONObject me = r.me();
		long system = notices(me, "1").stream().filter(n -> !read(me, n)).count();
		long campus = notices(me, "0").stream().filter(n -> !read(me, n)).count();
		long comments = SocialApi.unreadComments(me).size();
		long verifications = where("verificationInfos", v -> eq(v.get("responseUserId"), me.get("id"))
				&& eq(v.get("status"), "0")).size();
		// invitations to me still waiting for my answer (status 0 until I sign up)
		long invitedMe = where("invitations", i -> eq(i.get("inviteeId"), me.get("id")) && eq(i.get("status"), 0)).size();
		return ok("info", arr(List.of(o("id", me.get("id"), "systemNotice", system, "campusNotice", campus,
				"newDynamicCommentForMe", comments, "newVerificationCount", verifications, "InvitationMeActive", invitedMe))));
	}

	/** Sign-up 2/2: joins the circle of the invite code; the account is made or completed here. */
	private static JSONObject registeCampus(Server.Req r) {
		JSONObject campus = first("campuses", c -> eq(c.get("inviteCode"), r.s("inviteCode").trim()));
		if (campus == null)
			return st(-1, "邀请码无效");
		if (r.s("userName").trim().isEmpty() || r.s("phone").trim().isEmpty())
			return st(-1, "请填写完整的注册信息");
		if (r.s("password").isEmpty() || !r.s("password").equals(r.s("rePwd")))
			return st(-1, "两次输入的密码不一致");
		// An account that only passed regeditinformation (status 0) or was turned down (2, the app then
		// re-applies with its id) is completed; a member's phone is taken.
		JSONObject u = first("users", x -> eq(x.get("phone"), r.s("phone")));
		if (u == null && !r.s("id").isEmpty())
			u = find("users", r.s("id"));
		if (u != null && !eq(u.get("status"), "0") && !eq(u.get("status"), "2"))
			return st(-2, "该手机号已注册");
		String email = r.s("email").matches("[^@\\s]+@[^@\\s]+") ? r.s("email") : "";
		JSONObject self = u;
		if (!email.isEmpty() && first("users", x -> x != self && eq(x.get("email"), email)) != null)
			return st(-3, "该邮箱已注册");
		if (u == null)
			u = add("users", o("userType", "1", "agreement", 0, "balance", 0, "integration", 0, "createTime", now()));
		u.put("loginName", r.s("phone"));
		u.put("phone", r.s("phone"));
		u.put("userName", r.s("userName").trim());
		u.put("email", email);
		u.put("pwd", md5(r.s("password")));
		u.put("sex", r.s("sex"));
		u.put("companyName", r.s("companyName"));
		u.put("industry", r.s("industry"));
		u.put("position", r.s("position"));
		u.put("usericon", r.s("imageurl").startsWith("/") ? r.s("imageurl") : "");
		u.put("schoolId", campus.get("schoolId"));
		u.put("campusId", campus.get("id"));
		u.put("status", "1");
		for (int i = 1; i <= 6; i++)
			u.put("model_0" + i, "1");
		return ok();
	}
}
