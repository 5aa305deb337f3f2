/*
 * Registers handlers with Server's on dispatcher for the classmate.do and seekhelp.do endpoints,
 * keyed by action name, with replies built through ok or st. The handlers read and change
 * in-memory tables by name (users, friends, groups, groupMembers, verificationInfos, dynamics,
 * dynamicComments, helps, helpReplies) through where, find, first, add and remove. A friendship is
 * two directed rows, which befriend adds when answerRequest accepts a type 0 request. Accepting a
 * group request or invitation adds a groupMembers row instead. Comments and likes share
 * dynamicComments and are told apart by type, and their read flag is set by dynamicDetail and read
 * by unreadComments. Help replies are threaded through topId and parentId, which helpDetail groups
 * into top replies, each carrying its thread.
 */
package backend;

import static backend.Server.*;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * The social side of the backend: classmate.do (contacts, friend and group requests, groups, dynamics and
 * their comments and likes) and seekhelp.do (help requests and their replies).
 */
class SocialApi {

	static void register() {
		// ---- contacts and profiles
		on("classmate.do", "list", r -> {
			JSONObject me = r.me();
			JSONArray info = new JSONArray();
			for (JSONObject f : friends(me))
				info.add(UserApi.person(f));
			return ok("info", info, "currUserInfo", arr(List.of(UserApi.person(me))), "dynamic", new JSONArray());
		});
		on("classmate.do", "detail", r -> {
			JSONObject me = r.me();
			JSONObject u = find("users", r.s("userId"));
			if (u == null)
				return st(-1, "没有这个用户");
			int relation = eq(u.get("id"), me.get("id")) ? 0 : isFriend(me, u) ? 1 : 2;
			JSONArray dyn = new JSONArray();
			for (JSONObject d : newest(where("dynamics", d -> eq(d.get("userId"), u.get("id")))))
				dyn.add(dynamic(d, false));
			return ok("info", arr(List.of(UserApi.person(u))), "currUserInfo", arr(List.of(UserApi.person(me))), "dynamic",
					dyn, "isCurrUserOrFriend", relation);
		});
		on("classmate.do", "saveInfo", r -> {
			JSONObject me = r.me();
			if (!r.s("usericon").isEmpty())
				me.put("usericon", r.s("usericon"));
			for (String k : new String[] { "signature", "myProvideResources", "myNeedResources", "hobby",
					"companyIntroduction", "companyWebsite" })
				me.put(k, r.s(k));
			return ok();
		});
		on("classmate.do", "searchForClassmate", r -> {
			JSONObject me = r.me();
			String name = r.s("userName").trim();
			JSONArray info = new JSONArray();
			for (JSONObject u : where("users", u -> eq(u.get("status"), "1") && !eq(u.get("id"), me.get("id"))
					&& str(u.get("userName")).contains(name)
					&& (r.s("industry").isEmpty() || eq(u.get("industry"), r.s("industry")))))
				info.add(UserApi.person(u));
			return ok("info", info);
		});
		on("classmate.do", "deleteFriendsRelation", r -> {
			long me = r.myId();
			int n = remove("friends", f -> eq(f.get("userId"), me) && eq(f.get("friendId"), r.s("friendId"))
					|| eq(f.get("friendId"), me) && eq(f.get("userId"), r.s("friendId")));
			return n > 0 ? ok() : st(-1, "你们还不是好友");
		});

		// ---- requests: type 0 friend request, 1 request to join a group, 2 invitation into a group;
		// status 0 pending, 1 passed, 2 refused, 3 ignored
		on("classmate.do", "verificationInfoList", r -> {
			long me = r.myId();
			JSONArray a = new JSONArray();
			for (JSONObject v : newest(where("verificationInfos", v -> eq(v.get("responseUserId"), me)))) {
				JSONObject from = find("users", v.get("requestUserId"));
				JSONObject group = find("groups", v.get("groupId"));
				a.add(o("id", str(v.get("id")), "type", str(v.get("type")), "status", str(v.get("status")), "requestName",
						from.get("userName"), "responseName", group == null ? find("users", me).get("userName") : group.get("groupName"),
						"authenticationInfo", v.get("authenticationInfo"), "url", from.get("usericon"), "userid",
						str(from.get("id"))));
			}
			return ok("verificationList", a);
		});
		on("classmate.do", "verificationInfo", SocialApi::answerRequest);

		// ---- groups
		on("classmate.do", "groupList", r -> {
			JSONObject me = r.me();
			String name = r.s("groupName").trim();
			List<JSONObject> rows = where("groups", g -> str(g.get("groupName")).contains(name)
					&& (!r.s("type").equals("0") || member(g.get("id"), me.get("id")) != null));
			JSONArray a = new JSONArray();
			for (JSONObject g : page(newest(rows), r))
				a.add(group(g, me));
			return a.isEmpty() && r.page() == 1 && !name.isEmpty() ? st(-1, "暂无此群组！", "info", a) : ok("info", a);
		});
		on("classmate.do", "befJoinGroup", r -> {
			JSONObject g = find("groups", r.s("groupId"));
			return g == null ? st(-1, "没有这个群组") : ok("info", arr(List.of(group(g, r.me()))));
		});
		on("classmate.do", "joinGroup", r -> {
			JSONObject me = r.me();
			JSONObject g = find("groups", r.s("groupId"));
			if (g == null)
				return st(-1, "没有这个群组");
			if (member(g.get("id"), me.get("id")) != null)
				return st(-1, "您已经在群里了");
			if (pendingJoin(g, me) != null)
				return st(-1, "您已经申请过了，请等待群主确认");
			add("verificationInfos", o("type", "1", "status", "0", "requestUserId", me.get("id"), "responseUserId",
					g.get("createUserId"), "groupId", g.get("id"), "authenticationInfo", r.s("authenticationInfo"), "createTime",
					now()));
			return ok();
		});
		on("classmate.do", "saveGroup", r -> {
			JSONObject me = r.me();
			String name = r.s("groupName").trim();
			if (name.isEmpty())
				return st(-1, "请输入群名称");
			if (first("groups", g -> eq(g.get("groupName"), name)) != null)
				return st(2, "已存在同名的群组");
			JSONObject g = add("groups", o("groupName", name, "groupSignature", r.s("groupSignature"), "url", r.s("url"),
					"ringLetterId", r.s("ringLetterId"), "createUserId", me.get("id"), "cityId", r.s("cityId"), "createTime",
					now()));
			add("groupMembers", o("groupId", g.get("id"), "userId", me.get("id"), "nickName", ""));
			return ok();
		});
		on("classmate.do", "groupUsers", r -> {
			r.me();
			JSONArray a = new JSONArray();
			for (JSONObject m : where("groupMembers", m -> eq(m.get("groupId"), r.s("groupId")))) {
				JSONObject u = find("users", m.get("userId"));
				a.add(o("userId", u.get("id"), "username", str(m.get("nickName")).isEmpty() ? u.get("userName") : m.get("nickName"),
						"url", u.get("usericon"), "flag", false));
			}
			return ok("info", a);
		});
		on("classmate.do", "deleteGroupRelation", r -> {
			long me = r.myId();
			JSONObject g = find("groups", r.s("groupId"));
			if (g == null || member(g.get("id"), me) == null)
				return st(-1, "您不在这个群里");
			if (eq(g.get("createUserId"), me)) {
				remove("groups", x -> x == g);
				remove("groupMembers", m -> eq(m.get("groupId"), g.get("id")));
				return st(1, "群组已解散");
			}
			remove("groupMembers", m -> eq(m.get("groupId"), g.get("id")) && eq(m.get("userId"), me));
			return st(1, "已退出群组");
		});
		on("classmate.do", "updateGroupName", r -> {
			JSONObject g = find("groups", r.s("groupId"));
			if (g == null || !eq(g.get("createUserId"), r.myId()))
				return st(-1, "只有群主可以修改群名称");
			if (r.s("groupName").trim().isEmpty())
				return st(-1, "群名称不能为空");
			g.put("groupName", r.s("groupName").trim());
			return ok();
		});
		on("classmate.do", "updateGroupMemberName", r -> {
			r.me();
			JSONObject m = member(r.s("groupId"), r.s("userid"));
			if (m == null)
				return st(-1, "该成员不在群里");
			m.put("nickName", r.s("nickName").trim());
			return ok();
		});

		// ---- dynamics
		on("classmate.do", "dynamic", r -> {
			JSONObject me = r.me();
			if (r.s("contents").trim().isEmpty() && r.s("url").isEmpty())
				return st(-999, "请输入动态内容");
			add("dynamics", o("userId", me.get("id"), "contents", r.s("contents"), "url", r.s("url"), "createTime", now()));
			return ok();
		});
		on("classmate.do", "dynamicList", r -> {
			JSONObject me = r.me();
			List<Object> ids = new ArrayList<>();
			ids.add(me.get("id"));
			for (JSONObject f : friends(me))
				ids.add(f.get("id"));
			List<JSONObject> rows = where("dynamics", d -> ids.stream().anyMatch(id -> eq(id, d.get("userId"))));
			return feed(page(newest(rows), r), me, null);
		});
		on("classmate.do", "myDynamicList", r -> {
			JSONObject me = r.me();
			JSONObject u = find("users", r.s("userId"));
			if (u == null)
				return st(-1, "没有这个用户");
			return feed(page(newest(where("dynamics", d -> eq(d.get("userId"), u.get("id")))), r), me, u);
		});
		on("classmate.do", "dynamicDetail", r -> {
			JSONObject me = r.me();
			JSONObject d = find("dynamics", r.s("dynamicId"));
			if (d == null)
				return st(-1, "该动态已被删除");
			if (eq(d.get("userId"), me.get("id")))
				for (JSONObject c : comments(d))
					c.put("read", true);
			JSONObject reply = feed(List.of(d), me, null);
			((JSONObject) ((JSONArray) reply.get("info")).get(0)).put("comment", commentList(comments(d)));
			return reply;
		});
		on("classmate.do", "deleteDynamic", r -> {
			long me = r.myId();
			if (remove("dynamics", d -> eq(d.get("id"), r.s("dynamic_id")) && eq(d.get("userId"), me)) == 0)
				return st(-1, "只能删除自己的动态");
			remove("dynamicComments", c -> eq(c.get("dynamicId"), r.s("dynamic_id")));
			return ok();
		});
		// type 0 a comment, 1 a like; the reply holds the dynamic's comments and likes afterwards
		on("classmate.do", "comment", r -> {
			JSONObject me = r.me();
			JSONObject d = find("dynamics", r.s("dynamicId"));
			if (d == null)
				return st(-1, "该动态已被删除");
			String type = r.s("type").equals("1") ? "1" : "0";
			if (type.equals("1") && first("dynamicComments", c -> eq(c.get("dynamicId"), d.get("id"))
					&& eq(c.get("userId"), me.get("id")) && eq(c.get("type"), "1")) != null)
				return st(-2, "您已经赞过该动态");
			if (type.equals("0") && r.s("contents").trim().isEmpty())
				return st(-999, "评论内容不能为空");
			boolean reply = type.equals("0") && !r.s("pid").equals("-1") && !r.s("pid").isEmpty();
			add("dynamicComments", o("dynamicId", d.get("id"), "userId", me.get("id"), "contents", r.s("contents"), "type", type,
					"pid", reply ? r.s("pid") : "-1", "pName", reply ? r.s("pName") : "", "createTime", now(), "read",
					eq(d.get("userId"), me.get("id"))));
			return ok("info", commentList(comments(d)));
		});
		// withdraws my like of the dynamic
		on("classmate.do", "deleteComment", r -> {
			long me = r.myId();
			int n = remove("dynamicComments", c -> eq(c.get("dynamicId"), r.s("dynamicId")) && eq(c.get("userId"), me)
					&& eq(c.get("type"), "1"));
			return n > 0 ? ok() : st(-1, "您还没有赞过该动态");
		});
		on("classmate.do", "commentListByDynamicId", r -> {
			r.me();
			List<JSONObject> rows = page(where("dynamicComments", c -> eq(c.get("dynamicId"), r.s("dynamicId"))
					&& eq(c.get("type"), "0")), r);
			return rows.isEmpty() ? st(-2, "暂无评论") : ok("commentList", commentList(rows));
		});
		on("classmate.do", "unreadComment", r -> {
			List<JSONObject> unread = newest(unreadComments(r.me()));
			JSONArray a = new JSONArray();
			for (JSONObject c : page(unread, r)) {
				JSONObject row = comment(c);
				row.put("dynamicId", str(c.get("dynamicId")));
				a.add(row);
			}
			return ok("success", "1", "unreadNum", String.valueOf(unread.size()), "info", a);
		});

		// ---- seekhelp.do
		on("seekhelp.do", "saveSeek", r -> {
			JSONObject me = r.me();
			if (r.s("contents").trim().isEmpty())
				return st(-999, "请输入求助内容");
			add("helps", o("userId", me.get("id"), "contents", r.s("contents").trim(), "imgUrl",
					r.s("imgUrl").equals("null") ? "" : r.s("imgUrl"), "createTime", now()));
			return ok();
		});
		on("seekhelp.do", "list", r -> helpList(r, newest(new ArrayList<>(t("helps")))));
		on("seekhelp.do", "mySeekList", r -> {
			long me = r.myId();
			return helpList(r, newest(where("helps", h -> eq(h.get("userId"), me))));
		});
		on("seekhelp.do", "myHelpList", r -> {
			long me = r.myId();
			return helpList(r, newest(where("helps", h -> first("helpReplies",
					x -> eq(x.get("seekId"), h.get("id")) && eq(x.get("userId"), me)) != null)));
		});
		on("seekhelp.do", "detail", SocialApi::helpDetail);
		on("seekhelp.do", "relay", r -> {
			JSONObject me = r.me();
			JSONObject h = find("helps", r.s("seekId"));
			if (h == null)
				return st(-1, "该求助已被删除");
			if (r.s("contents").trim().isEmpty())
				return st(-999, "输入的内容不能为空");
			// replyId 0: a reply to the request itself; otherwise a reply inside that top reply's thread,
			// answering the message parentId
			JSONObject top = r.i("replyId", 0) == 0 ? null : find("helpReplies", r.s("replyId"));
			JSONObject answered = top == null ? null : find("helpReplies", r.s("parentId"));
			add("helpReplies", o("seekId", h.get("id"), "userId", me.get("id"), "contents", r.s("contents").trim(), "topId",
					top == null ? 0 : top.get("id"), "parentId", answered == null ? (top == null ? 0 : top.get("id")) : answered.get("id"),
					"createTime", now()));
			return ok();
		});
	}

	// ---------------------------------------------------------------- friends and groups

	static List<JSONObject> friends(JSONObject me) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject f : where("friends", f -> eq(f.get("userId"), me.get("id"))))
			out.add(find("users", f.get("friendId")));
		return out;
	}

	static boolean isFriend(JSONObject me, JSONObject u) {
		return first("friends", f -> eq(f.get("userId"), me.get("id")) && eq(f.get("friendId"), u.get("id"))) != null;
	}

	static void befriend(Object a, Object b) {
		if (first("friends", f -> eq(f.get("userId"), a) && eq(f.get("friendId"), b)) == null)
			add("friends", o("userId", a, "friendId", b));
		if (first("friends", f -> eq(f.get("userId"), b) && eq(f.get("friendId"), a)) == null)
			add("friends", o("userId", b, "friendId", a));
	}

	private static JSONObject member(Object groupId, Object userId) {
		return first("groupMembers", m -> eq(m.get("groupId"), groupId) && eq(m.get("userId"), userId));
	}

	private static JSONObject pendingJoin(JSONObject g, JSONObject me) {
		return first("verificationInfos", v -> eq(v.get("type"), "1") && eq(v.get("status"), "0")
				&& eq(v.get("groupId"), g.get("id")) && eq(v.get("requestUserId"), me.get("id")));
	}

	/** A group as groupInfo reads it; flag 2: I am a member, 1: I asked to join, 0: neither. */
	private static JSONObject group(JSONObject g, JSONObject me) {
		JSONObject out = pick(g, "id", "groupName", "groupSignature", "url", "ringLetterId");
		out.put("createUserId", str(g.get("createUserId")));
		out.put("createUserName", find("users", g.get("createUserId")).get("userName"));
		out.put("count", String.valueOf(where("groupMembers", m -> eq(m.get("groupId"), g.get("id"))).size()));
		out.put("flag", member(g.get("id"), me.get("id")) != null ? 2 : pendingJoin(g, me) != null ? 1 : 0);
		return out;
	}

	private static JSONObject answerRequest(Server.Req r) {
		long me = r.myId();
		JSONObject v = find("verificationInfos", r.s("id"));
		if (v == null || !eq(v.get("responseUserId"), me))
			return st(-1, "没有这条验证信息");
		if (!eq(v.get("status"), "0"))
			return st(-1, "该请求已处理");
		String status = r.s("status");
		if (!status.equals("1") && !status.equals("2") && !status.equals("3"))
			return st(-1, "参数错误");
		v.put("status", status);
		if (status.equals("1")) {
			String type = str(v.get("type"));
			Object joiner = type.equals("2") ? v.get("responseUserId") : v.get("requestUserId");
			if (type.equals("0"))
				befriend(v.get("requestUserId"), v.get("responseUserId"));
			else if (find("groups", v.get("groupId")) != null && member(v.get("groupId"), joiner) == null)
				add("groupMembers", o("groupId", v.get("groupId"), "userId", joiner, "nickName", ""));
		}
		return ok();
	}

	// ---------------------------------------------------------------- dynamics

	static List<JSONObject> comments(JSONObject d) {
		return where("dynamicComments", c -> eq(c.get("dynamicId"), d.get("id")));
	}

	/** Comments and likes on my dynamics by others that I have not seen. */
	static List<JSONObject> unreadComments(JSONObject me) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject d : where("dynamics", d -> eq(d.get("userId"), me.get("id"))))
			for (JSONObject c : comments(d))
				if (!Boolean.TRUE.equals(c.get("read")) && !eq(c.get("userId"), me.get("id")))
					out.add(c);
		return out;
	}

	private static JSONObject comment(JSONObject c) {
		JSONObject u = find("users", c.get("userId"));
		return o("id", str(c.get("id")), "userId", str(u.get("id")), "userName", u.get("userName"), "usericon",
				u.get("usericon"), "position", u.get("position"), "companyName", u.get("companyName"), "contents",
				c.get("contents"), "createTime", c.get("createTime"), "pid", str(c.get("pid")), "pName", c.get("pName"), "url",
				"", "type", c.get("type"), "countpl", "0");
	}

	private static JSONArray commentList(List<JSONObject> rows) {
		JSONArray a = new JSONArray();
		for (JSONObject c : rows)
			a.add(comment(c));
		return a;
	}

	/** A dynamic as the feed reads it; with its likes and first four comments when asked. */
	private static JSONObject dynamic(JSONObject d, boolean withComments) {
		JSONObject u = find("users", d.get("userId"));
		List<JSONObject> all = comments(d);
		List<JSONObject> shown = new ArrayList<>();
		int count = 0;
		for (JSONObject c : all)
			if (eq(c.get("type"), "1") || count++ < 4)
				shown.add(c);
		JSONObject out = o("id", str(d.get("id")), "userId", str(u.get("id")), "userName", u.get("userName"), "usericon",
				u.get("usericon"), "position", u.get("position"), "companyName", u.get("companyName"), "contents",
				d.get("contents"), "createTime", d.get("createTime"), "url", d.get("url"), "pid", "", "pName", "", "type", "0",
				"countpl", String.valueOf(where("dynamicComments", c -> eq(c.get("dynamicId"), d.get("id")) && eq(c.get("type"), "0")).size()));
		if (withComments) {
			out.put("comment", commentList(shown));
			// a post without pictures carries no "urls", which the app reads as no pictures
			if (!str(d.get("url")).isEmpty())
				out.put("urls", pics(str(d.get("url"))));
		}
		return out;
	}

	/** "1;/demo/a.jpg;640;480|2;..." as the list of pictures. */
	private static JSONArray pics(String url) {
		JSONArray a = new JSONArray();
		if (!url.isEmpty())
			for (String p : url.split("\\|")) {
				String[] f = p.split(";");
				if (f.length >= 4)
					a.add(o("orderId", num(f[0]), "url", f[1], "width", num(f[2]), "height", num(f[3])));
			}
		return a;
	}

	/** The NewsResponse envelope: dynamics, the caller's card and (for one person's feed) that person. */
	private static JSONObject feed(List<JSONObject> rows, JSONObject me, JSONObject person) {
		JSONArray info = new JSONArray();
		for (JSONObject d : rows)
			info.add(dynamic(d, true));
		JSONObject reply = ok("info", info, "currUserInfo",
				arr(List.of(o("id", str(me.get("id")), "userName", me.get("userName"), "usericon", me.get("usericon")))));
		if (person != null) {
			reply.put("userName", person.get("userName"));
			reply.put("usericon", person.get("usericon"));
		}
		return reply;
	}

	// ---------------------------------------------------------------- help requests

	private static JSONObject help(JSONObject h, JSONObject me) {
		JSONObject u = find("users", h.get("userId"));
		List<JSONObject> replies = where("helpReplies", x -> eq(x.get("seekId"), h.get("id")));
		JSONArray nodes = new JSONArray();
		for (JSONObject x : replies)
			nodes.add(reply(x, me));
		return o("id", str(h.get("id")), "userId", str(u.get("id")), "userName", u.get("userName"), "usericon",
				u.get("usericon"), "position", u.get("position"), "companyName", u.get("companyName"), "contents",
				h.get("contents"), "createTime", h.get("createTime"), "imgUrl", h.get("imgUrl"), "iscurruser",
				eq(u.get("id"), me.get("id")) ? "0" : "1", "listcount", String.valueOf(replies.size()), "zinfo", nodes);
	}

	private static JSONObject reply(JSONObject x, JSONObject me) {
		JSONObject u = find("users", x.get("userId"));
		JSONObject answered = find("helpReplies", x.get("parentId"));
		JSONObject to = answered == null ? null : find("users", answered.get("userId"));
		return o("id", str(x.get("id")), "userId", str(u.get("id")), "userName", u.get("userName"), "usericon",
				u.get("usericon"), "position", u.get("position"), "companyName", u.get("companyName"), "contents",
				x.get("contents"), "createTime", x.get("createTime"), "parentId", str(x.get("parentId")), "iscurruser",
				eq(u.get("id"), me.get("id")) ? "0" : "1", "imgUrl", "", "beReplyUserId", to == null ? "" : str(to.get("id")),
				"beReplyUserName", to == null ? "" : to.get("userName"));
	}

	private static JSONObject helpList(Server.Req r, List<JSONObject> rows) {
		JSONObject me = r.me();
		JSONArray a = new JSONArray();
		for (JSONObject h : page(rows, r))
			a.add(help(h, me));
		return ok("info", a, "usericon", str(me.get("usericon")));
	}

	/**
	 * The detail screen reads the request itself from top-level keys (its asker's id under "message") and the
	 * replies, a page of top replies each with its thread under "zinfo", when status is 1.
	 */
	private static JSONObject helpDetail(Server.Req r) {
		JSONObject me = r.me();
		JSONObject h = find("helps", r.s("seekId"));
		if (h == null)
			return st(-1, "该求助已被删除");
		JSONArray info = new JSONArray();
		for (JSONObject top : page(where("helpReplies", x -> eq(x.get("seekId"), h.get("id")) && eq(x.get("topId"), 0)), r)) {
			JSONObject row = reply(top, me);
			JSONArray zinfo = new JSONArray();
			for (JSONObject x : where("helpReplies", x -> eq(x.get("topId"), top.get("id"))))
				zinfo.add(reply(x, me));
			row.put("zinfo", zinfo);
			info.add(row);
		}
		JSONObject reply = st(1, str(h.get("userId")), "seekhelpContents", h.get("contents"), "seekhelpTime",
				h.get("createTime"), "info", info);
		if (!str(h.get("imgUrl")).isEmpty())
			reply.put("seekhelpImgUrl", h.get("imgUrl"));
		return reply;
	}
}
