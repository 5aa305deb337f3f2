/*
 * Registers the account handlers for user.do, set.do, balance.do and integration.do through
 * Server's on. State is kept in the shared in-memory tables and in the user rows themselves:
 * password, trade password, balance, points and security questions. login finds a user by login
 * name and returns early for statuses 3, 0 and 2. Otherwise it opens a session under a random id,
 * stored in setCookie and the sessions map, which logout clears. Verification codes are made here,
 * logged to the sms table and sent back in the reply. withdraw checks the trade password and the
 * amount, then lowers the balance and logs a record; applyAccount saves a new card only after
 * withdraw reports status 1. Daily check-ins and the chests at 8, 18 and 28 check-ins a month add
 * points, which buyProduct spends against product stock.
 */
package backend;

import static backend.Server.*;

import java.util.List;
import java.util.Random;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/** The account side of the backend: user.do, set.do, balance.do and integration.do. */
class UserApi {

	private static final Random random = new Random();

	static void register() {
		// ---- user.do
		on("user.do", "login", UserApi::login);
		on("user.do", "myBalance", r -> ok("balance", money(dbl(r.me().get("balance")))));
		on("user.do", "getBackPwd", r -> {
			// The code goes back to the app, which compares it with what the user types.
			if (first("users", u -> eq(u.get("phone"), r.s("phone"))) == null)
				return st(-2, "该用户未注册或还不是会员");
			String code = String.format("%06d", random.nextInt(1000000));
			add("sms", o("phone", r.s("phone"), "content", "您的验证码是：" + code + "[圈往]", "createTime", now()));
			return ok("info", arr(List.of(o("verificationCode", code))));
		});
		on("user.do", "regeditinformation", UserApi::regeditinformation);
		// forgotten password: the SMS code of getBackPwd was checked on the phone
		on("user.do", "resetPwd", r -> {
			JSONObject u = first("users", x -> eq(x.get("phone"), r.s("phone")));
			if (u == null)
				return st(-2, "该用户未注册或还不是会员");
			if (r.s("password").length() < 6 || !r.s("password").equals(r.s("rePwd")))
				return st(-1, "两次输入的密码不一致");
			u.put("pwd", md5(r.s("password")));
			return ok();
		});

		on("user.do", "setpwd", r -> {
			r.me().put("tradePwd", r.s("pwd"));
			return ok();
		});
		on("user.do", "applyAccount", UserApi::applyAccount);
		on("user.do", "hisAccountList", r -> {
			long me = r.myId();
			return ok("info", pickAll(page(newest(where("bankAccounts", a -> eq(a.get("userId"), me))), r),
					"id", "bankCardNumber", "bankName", "bankUserName"));
		});
		on("user.do", "delMyAccount", r -> {
			long me = r.myId();
			return remove("bankAccounts", a -> eq(a.get("id"), r.s("id")) && eq(a.get("userId"), me)) > 0 ? ok()
					: st(-1, "没有这个账号");
		});
		on("user.do", "verification", r -> {
			JSONObject me = r.me();
			if (find("schools", r.s("schoolId")) == null)
				return st(-1, "请选择学院");
			// a member of the chosen school (and campus, if one is given) is verified already
			if (eq(me.get("schoolId"), r.s("schoolId")) && (r.s("campusId").isEmpty() || eq(me.get("campusId"), r.s("campusId"))))
				return st(-4, "您已经是正式学员");
			add("verifications", o("userId", me.get("id"), "schoolId", r.s("schoolId"), "campusId", r.s("campusId"),
					"createTime", now()));
			return ok();
		});
		on("user.do", "confirmProtocol", r -> {
			r.me().put("agreement", 1);
			return ok();
		});

		// ---- set.do
		on("set.do", "version", r -> {
			List<JSONObject> v = t("versions");
			return ok("versionInfo", pickAll(v.subList(v.size() - 1, v.size()), "version", "apkurl"));
		});
		on("set.do", "about", r -> ok("qwinfo", pickAll(t("about"), "introduce")));
		on("set.do", "feedback", r -> {
			if (r.s("feedbackRemarks").trim().isEmpty())
				return st(-999, "请填写反馈内容");
			JSONObject u = r.user();
			add("feedbacks", o("userId", u == null ? null : u.get("id"), "feedbackRemarks", r.s("feedbackRemarks"),
					"phone", r.s("phone"), "createTime", now()));
			return ok();
		});
		on("set.do", "resetPwd", r -> {
			JSONObject me = r.me();
			if (!eq(me.get("pwd"), r.s("oldpwd")))
				return st(-1, "原密码填写错误");
			if (r.s("password").length() < 6 || !r.s("password").equals(r.s("rePwd")))
				return st(-999, "两次输入的密码不一致");
			me.put("pwd", md5(r.s("password")));
			return ok();
		});
		on("set.do", "logout", r -> {
			sessions.remove(r.sid);
			return ok();
		});

		// ---- balance.do (the app sends userId from a preference that a manual login leaves empty, so the
		// session decides whose wallet it is)
		on("balance.do", "queryPwdIfExist", r -> str(r.me().get("tradePwd")).isEmpty() ? st(-1, "未设置提现密码") : ok());
		on("balance.do", "shortMessageValidate", r -> {
			String code = String.format("%06d", random.nextInt(1000000));
			add("sms", o("phone", r.me().get("phone"), "content", "您的验证码是：" + code + "[圈往]", "createTime", now()));
			return ok("info", arr(List.of(o("verificationCode", code))));
		});
		on("balance.do", "setQuestionAndAnswer", r -> {
			JSONObject me = r.me();
			for (String n : new String[] { "One", "Two", "Three" }) {
				me.put("question" + n, r.s("question" + n));
				me.put("answer" + n, r.s("answer" + n));
			}
			return ok();
		});
		on("balance.do", "getQuestion", r -> {
			JSONObject me = r.me();
			if (str(me.get("questionOne")).isEmpty())
				return st(-1, "您还没有设置密保问题");
			return ok("info", arr(List.of(pick(me, "questionOne", "questionTwo", "questionThree"))));
		});
		on("balance.do", "checkQuestion", r -> {
			JSONObject me = r.me();
			for (String n : new String[] { "One", "Two", "Three" })
				if (str(me.get("answer" + n)).isEmpty() || !eq(me.get("answer" + n), r.s("answer" + n).trim()))
					return st(-1, "验证失败");
			return ok();
		});
		on("balance.do", "setPwd", r -> {
			r.me().put("tradePwd", r.s("pwd"));
			return ok();
		});
		on("balance.do", "checkOldPwd", r -> eq(r.me().get("tradePwd"), r.s("oldPwd")) ? ok() : st(-1, "原始密码不正确"));
		on("balance.do", "updatePwd", r -> {
			r.me().put("tradePwd", r.s("newPwd"));
			return ok();
		});
		on("balance.do", "queryBankList", r -> {
			long me = r.myId();
			List<JSONObject> cards = where("bankAccounts", a -> eq(a.get("userId"), me));
			return cards.isEmpty() ? st(-1, "您还没有绑定银行卡") : ok("info", pickAll(cards, "id", "bankCardNumber", "bankName"));
		});
		on("balance.do", "deposit", r -> {
			JSONObject me = r.me();
			JSONObject card = first("bankAccounts",
					a -> eq(a.get("userId"), me.get("id")) && eq(a.get("bankCardNumber"), r.s("bankCardNumber")));
			if (card == null)
				return st(-1, "银行卡未绑定");
			return withdraw(me, r.s("pwd"), r.d("amount"), card);
		});
		on("balance.do", "queryBalanceList", r -> {
			long me = r.myId();
			List<JSONObject> rows = newest(where("balanceRecords", b -> eq(b.get("userId"), me)));
			return ok("info", pickAll(rows, "type", "amount", "time"));
		});

		// ---- integration.do (the screens read "success" before "status")
		on("integration.do", "date", r -> ok("success", 1, "currentTime", now()));
		on("integration.do", "Integrationcount", r -> ok("success", 1, "count", num(r.me().get("integration"))));
		on("integration.do", "IntegrationSigninformation", UserApi::signInformation);
		on("integration.do", "Integration", UserApi::integration);
		on("integration.do", "Integrationproduct", r -> ok("success", 1, "integrationhistory",
				pickAll(t("products"), "id", "name", "count", "imgurl", "integration")));
		on("integration.do", "Integrationproductxq", r -> {
			JSONObject p = find("products", r.s("productid"));
			if (p == null)
				return st(-1, "没有这个商品", "success", 1);
			return ok("success", 1, "integrationhistory", arr(List.of(pick(p, "id", "name", "count", "integration", "imgurl",
					"imgurl1", "imgurl2", "createtime", "productxq", "productlqxq", "struts"))));
		});
		on("integration.do", "Integrationproductbuy", UserApi::buyProduct);
		on("integration.do", "Integrationhistory", r -> {
			long me = r.myId();
			JSONArray a = new JSONArray();
			for (JSONObject e : newest(where("exchanges", e -> eq(e.get("userId"), me)))) {
				JSONObject p = find("products", e.get("productid"));
				a.add(o("id", e.get("id"), "struts", e.get("struts"), "nameproduct", p.get("name"), "imgurls", p.get("imgurl"),
						"productid", p.get("id"), "productintegration", e.get("productintegration"), "timeproduct",
						e.get("timeproduct"), "username", e.get("username"), "userphone", e.get("userphone"),
						"usershuoming", p.get("productlqxq")));
			}
			return ok("success", 1, "integrationhistory", a);
		});
	}

	/** The user as the app's PersonalDetailInfo reads it, with school, campus and industry names joined in. */
	static JSONObject person(JSONObject u) {
		JSONObject p = pick(u, "loginName", "userName", "userType", "usericon", "sex", "companyName", "email", "phone",
				"position", "pwd", "agreement", "industry", "schoolId", "campusId", "model_01", "model_02", "model_03",
				"model_04", "model_05", "model_06", "status", "dismissResion", "signature", "hobby", "companyIntroduction",
				"companyWebsite", "myNeedResources", "myProvideResources");
		for (Object k : p.keySet())
			if (p.get(k) == null)
				p.put(k, k.equals("agreement") ? 0 : "");
		p.put("id", str(u.get("id")));
		JSONObject school = find("schools", u.get("schoolId"));
		JSONObject campus = find("campuses", u.get("campusId"));
		JSONObject industry = find("industries", u.get("industry"));
		p.put("schoolName", school == null ? "" : school.get("schoolName"));
		p.put("campusName", campus == null ? "" : campus.get("campusName"));
		p.put("industryName", industry == null ? "" : industry.get("name"));
		return p;
	}

	static boolean signedToday(Object userId) {
		String today = now().substring(0, 10);
		return first("signins", s -> eq(s.get("userId"), userId) && eq(s.get("date"), today)) != null;
	}

	private static JSONObject login(Server.Req r) {
		JSONObject u = first("users", x -> eq(x.get("loginName"), r.s("loginname")));
		if (u == null || !eq(u.get("pwd"), r.s("password")))
			return st(-1, "账号或密码错误");
		String status = str(u.get("status"));
		if (status.equals("3"))
			return st(-101, "您的帐号已被注销");
		if (!r.s("registrationId").isEmpty())
			u.put("registrationId", r.s("registrationId"));
		JSONArray info = arr(List.of(person(u)));
		if (status.equals("0"))
			return st(1, "您的申请正在审核中", "info", info);
		if (status.equals("2"))
			return st(5, "您的申请未通过审核", "info", info);
		r.setCookie = java.util.UUID.randomUUID().toString().replace("-", "");
		sessions.put(r.setCookie, u.get("id"));
		JSONObject campus = find("campuses", u.get("campusId"));
		return st(2, "登录成功", "info", info, "modular", pickAll(t("modules"), "funcCode", "funcName", "imageUrl"),
				"logourl", campus == null ? "" : campus.get("logoUrl"), "sign", signedToday(u.get("id")) ? 1 : 0);
	}

	/** Sign-up step 2 before a circle is chosen: the account exists, but is not yet a member. */
	private static JSONObject regeditinformation(Server.Req r) {
		if (r.s("userName").trim().isEmpty() || r.s("phone").trim().isEmpty() || r.s("password").isEmpty())
			return st(-1, "请填写完整的注册信息");
		JSONObject u = first("users", x -> eq(x.get("phone"), r.s("phone")));
		if (u != null && !eq(u.get("status"), "0"))
			return st(-2, "该手机号已注册");
		if (u == null)
			u = add("users", o("loginName", r.s("phone"), "phone", r.s("phone"), "status", "0", "userType", "1",
					"usericon", "", "email", "", "agreement", 0, "balance", 0, "integration", 0, "createTime", now()));
		u.put("userName", r.s("userName"));
		u.put("pwd", md5(r.s("password")));
		u.put("sex", r.s("sex"));
		u.put("position", r.s("position"));
		u.put("companyName", r.s("companyName"));
		u.put("industry", r.s("industry"));
		return ok();
	}

	/** Withdraws from the balance to a bank account, checking the trade password. */
	private static JSONObject withdraw(JSONObject me, String pwd, double amount, JSONObject card) {
		if (str(me.get("tradePwd")).isEmpty() || !eq(me.get("tradePwd"), pwd))
			return st(-1, "提现密码错误");
		if (amount < 0.01 || amount > dbl(me.get("balance")))
			return st(-1, "提现金额不正确");
		me.put("balance", money(dbl(me.get("balance")) - amount));
		add("balanceRecords", o("userId", me.get("id"), "type", "提现", "amount", money(amount), "time", now(),
				"bankCardNumber", card.get("bankCardNumber")));
		return ok();
	}

	private static JSONObject applyAccount(Server.Req r) {
		JSONObject me = r.me();
		if (r.s("bankCardNumber").trim().isEmpty() || r.s("bankName").trim().isEmpty()
				|| r.s("bankUserName").trim().isEmpty())
			return st(-999, "请填写完整的银行卡信息");
		JSONObject card = first("bankAccounts",
				a -> eq(a.get("userId"), me.get("id")) && eq(a.get("bankCardNumber"), r.s("bankCardNumber")));
		if (card == null)
			card = o("userId", me.get("id"), "bankCardNumber", r.s("bankCardNumber"), "bankName", r.s("bankName"),
					"bankUserName", r.s("bankUserName"));
		JSONObject reply = withdraw(me, r.s("pwd"), r.d("amount"), card);
		if (eq(reply.get("status"), 1) && card.get("id") == null)
			add("bankAccounts", card);
		return reply;
	}

	private static JSONObject signInformation(Server.Req r) {
		JSONObject me = r.me();
		String month = r.s("signmonth");
		JSONArray days = new JSONArray();
		for (JSONObject s : where("signins", s -> eq(s.get("userId"), me.get("id")) && str(s.get("date")).startsWith(month)))
			days.add(o("createtime", str(s.get("date")).substring(8)));
		StringBuilder chests = new StringBuilder();
		for (int n : new int[] { 8, 18, 28 }) {
			boolean open = first("chests", c -> eq(c.get("userId"), me.get("id")) && eq(c.get("month"), month)
					&& eq(c.get("n"), n)) != null;
			chests.append(chests.length() == 0 ? "" : ",").append(open ? "1" : "0");
		}
		return ok("success", 1, "integrationhistory", days, "countinformation", days.size(), "count",
				num(me.get("integration")), "thechest", chests.toString());
	}

	/** integration=1: today's check-in (1 point); 8, 18 or 28: the chest for that many check-ins this month. */
	private static JSONObject integration(Server.Req r) {
		JSONObject me = r.me();
		int n = r.i("integration", 0);
		String today = now().substring(0, 10);
		String month = today.substring(0, 8);
		if (n == 1) {
			if (signedToday(me.get("id")))
				return st(-1, "您今天已经签到了", "success", 1);
			add("signins", o("userId", me.get("id"), "date", today));
		} else if (n == 8 || n == 18 || n == 28) {
			int count = where("signins", s -> eq(s.get("userId"), me.get("id")) && str(s.get("date")).startsWith(month)).size();
			if (count < n)
				return st(-1, "您没有签到" + n + "次哦", "success", 1);
			if (first("chests", c -> eq(c.get("userId"), me.get("id")) && eq(c.get("month"), month) && eq(c.get("n"), n)) != null)
				return st(-1, "您已经领取了该宝箱", "success", 1);
			add("chests", o("userId", me.get("id"), "month", month, "n", n));
		} else {
			return st(-1, "参数错误", "success", 1);
		}
		me.put("integration", num(me.get("integration")) + n);
		return ok("success", 1, "count", num(me.get("integration")));
	}

	private static JSONObject buyProduct(Server.Req r) {
		JSONObject me = r.me();
		JSONObject p = find("products", r.s("productid"));
		if (p == null)
			return st(-1, "没有这个商品", "success", 1);
		long cost = num(p.get("integration"));
		if (num(p.get("count")) < 1)
			return st(-1, "商品已兑换完", "success", 1);
		if (num(me.get("integration")) < cost)
			return st(-1, "您的积分不足", "success", 1);
		me.put("integration", num(me.get("integration")) - cost);
		p.put("count", num(p.get("count")) - 1);
		JSONObject addr = first("addresses", a -> eq(a.get("userId"), me.get("id")) && eq(a.get("type"), 1));
		String name = addr == null ? str(me.get("userName")) : str(addr.get("userName"));
		String phone = addr == null ? str(me.get("phone")) : str(addr.get("phone"));
		add("exchanges", o("userId", me.get("id"), "productid", p.get("id"), "productintegration", cost, "struts", "0",
				"timeproduct", now(), "username", name, "userphone", phone));
		return ok("success", 1, "integrationhistory", arr(List.of(o("name", name, "address",
				addr == null ? "" : addr.get("address"), "addsid", addr == null ? "" : str(addr.get("id")), "phone", phone))));
	}
}
