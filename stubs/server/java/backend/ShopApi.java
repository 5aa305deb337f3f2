package backend;

import static backend.Server.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * The shop of the backend: special.do and goods.do (特供 goods, comments, favourites, my goods), share.do
 * (idle items, 闲置), shoppingcar.do, order.do and address.do.
 * <p>
 * One "goods" table holds both kinds: kind "special" with shareTypeId 1 产品, 2 服务, 3 租赁, 4 转让, and kind
 * "share" with an idle category (shareTypes of type 0) and businessType 0 转让 / 1 租赁. createUserId 0 is the
 * platform. Stock free to buy is count - lockCount (in unpaid orders) - sellOutCount.
 */
class ShopApi {

	static void register() {
		// ---- lists (two goods a row, as twolist reads them)
		on("special.do", "specialGoodsList", r -> ok("goodsList", rows(page(newest(where("goods", onSale(r).and(r.s("goodsType")
				.isEmpty() ? byListType(r.s("type")) : g -> eq(g.get("shareTypeId"), r.s("goodsType"))))), r))));
		on("special.do", "selectGoods", r -> ok("goodsList", rows(page(newest(where("goods", onSale(r).and(g -> eq(g.get("kind"),
				"special") && (r.s("type").equals("0") || r.s("type").isEmpty() || eq(g.get("shareTypeId"), r.s("type")))))), r))));
		on("special.do", "selectUserGoods", r -> ok("goodsList", rows(page(newest(where("goods",
				onSale(r).and(g -> eq(g.get("createUserId"), r.i("userid", 0))))), r))));
		on("share.do", "getGoodsByType", r -> ok("goodsList", rows(page(newest(where("goods", onSale(r).and(g -> eq(g.get("kind"),
				"share") && eq(g.get("shareTypeId"), r.s("type"))))), r))));
		on("special.do", "recommendGoods", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject g : where("goods", g -> eq(g.get("recommend"), 1) && eq(g.get("status"), "1"))) {
				JSONObject row = o("recommendid", str(g.get("id")), "goodsId", str(g.get("id")), "imageUrl", g.get("goodImg"),
						"goodName", g.get("goodName"), "price", g.get("price"), "appPhone", g.get("contact"));
				JSONObject u = find("users", g.get("createUserId"));
				if (u != null)
					row.put("appUser", o("id", u.get("id"), "usericon", str(u.get("usericon"))));
				a.add(row);
			}
			return ok("success", "1", "info", a);
		});
		on("special.do", "topAdGoods", r -> topAds("special"));
		on("share.do", "topAdGoods", r -> topAds("share"));
		on("share.do", "getShareType", r -> ok("shareTpyeList",
				pickAll(where("shareTypes", s -> eq(s.get("type"), r.s("type"))), "id", "name", "icon")));

		// ---- one goods item: the keys of both detail screens (TeGongMessage and IdleSharedIdle)
		on("special.do", "specialGoodsDetail", r -> detail(find("goods", r.s("goodsId"))));
		on("share.do", "goodsDetails", r -> detail(find("goods", r.s("goodsId"))));

		// ---- comments; only a buyer may comment
		on("special.do", "specialGoodsComment", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject c : page(newest(where("goodsComments", c -> eq(c.get("goodId"), r.s("goodsId")))), r))
				a.add(o("contents", c.get("contents"), "createTime", c.get("createTime"), "type", str(c.get("type")), "url",
						c.get("url"), "userName", find("users", c.get("userId")).get("userName")));
			return ok("goodsList", a);
		});
		on("special.do", "check", r -> bought(r.myId(), r.s("goodsId")) ? ok() : st(-2, "抱歉您没有购买该商品，不可评论！"));
		on("special.do", "comment", r -> {
			long me = r.myId();
			if (!bought(me, r.s("goodsId")))
				return st(-999, "抱歉您没有购买该商品，不可评论！");
			if (r.s("contents").trim().isEmpty())
				return st(-999, "请输入评论内容");
			add("goodsComments", o("goodId", num(r.s("goodsId")), "userId", me, "contents", r.s("contents").trim(), "type",
					r.s("type").equals("1") ? "1" : "0", "url", r.s("url"), "createTime", now()));
			return ok();
		});

		// ---- favourites
		on("special.do", "saveCollectionGoods", r -> {
			long me = r.myId();
			if (find("goods", r.s("goodsId")) == null)
				return st(-1, "没有这个商品");
			if (first("collections", c -> eq(c.get("userId"), me) && eq(c.get("goodId"), r.s("goodsId"))) != null)
				return st(2, "已经收藏过");
			add("collections", o("userId", me, "goodId", num(r.s("goodsId")), "createTime", now()));
			return ok();
		});
		on("special.do", "selectCollectionGoods", r -> {
			long me = r.myId();
			JSONArray a = new JSONArray();
			for (JSONObject c : page(newest(where("collections", c -> eq(c.get("userId"), me))), r)) {
				JSONObject g = find("goods", c.get("goodId"));
				if (g != null)
					a.add(o("id", c.get("id"), "goodId", str(g.get("id")), "goodName", g.get("goodName"), "goodImg", g.get("goodImg"),
							"price", g.get("price")));
			}
			return ok("collectionList", a);
		});
		on("special.do", "delCollectionGoods", r -> {
			long me = r.myId();
			return remove("collections", c -> eq(c.get("id"), r.s("collectionId")) && eq(c.get("userId"), me)) > 0 ? ok()
					: st(-1, "没有这条收藏");
		});

		// ---- my goods (special) and my idle items (share)
		on("special.do", "release", r -> {
			JSONObject me = r.me();
			String err = check(r.s("goodName"), r.s("price"), r.s("count"), r.s("goodImg"));
			if (err != null)
				return st(-999, err);
			add("goods", o("kind", "special", "goodName", r.s("goodName").trim(), "goodRemarks", r.s("goodRemarks"), "price",
					money(r.d("price")), "count", (long) r.i("count", 0), "lockCount", 0L, "sellOutCount", 0L, "shareTypeId",
					(long) r.i("shareTypeId", 0), "businessType", 0L, "goodImg", r.s("goodImg"), "goodImg1", r.s("goodImg1"),
					"goodImg2", r.s("goodImg2"), "goodImg3", r.s("goodImg3"), "thumb", r.s("thumb"), "contact",
					r.s("contact").isEmpty() ? me.get("phone") : r.s("contact"), "cityId", r.s("cityID"), "campusId",
					r.s("campusId"), "schoolId", r.s("schoolId"), "createUserId", me.get("id"), "status", "1", "topAd", 0L,
					"recommend", 0L, "createTime", now()));
			return ok();
		});
		on("special.do", "edit", r -> {
			JSONObject g = mine(r, r.s("id"));
			if (g == null)
				return st(-999, "只能修改自己的商品");
			String err = check(r.s("goodName"), r.s("price"), r.s("count"), r.s("goodImg"));
			if (err != null)
				return st(-999, err);
			g.put("goodName", r.s("goodName").trim());
			g.put("goodRemarks", r.s("goodRemarks"));
			g.put("shareTypeId", (long) r.i("shareTypeId", 0));
			g.put("price", money(r.d("price")));
			g.put("count", num(g.get("lockCount")) + num(g.get("sellOutCount")) + r.i("count", 0));
			g.put("goodImg", r.s("goodImg"));
			g.put("thumb", r.s("thumb"));
			return ok();
		});
		on("special.do", "myGoodsList", r -> {
			long me = r.myId();
			JSONArray a = new JSONArray();
			for (JSONObject g : page(newest(where("goods", g -> eq(g.get("kind"), "special") && eq(g.get("createUserId"), me))), r))
				a.add(o("id", g.get("id"), "goodName", g.get("goodName"), "goodImg", g.get("goodImg"), "goodRemarks",
						g.get("goodRemarks"), "price", g.get("price"), "count", String.valueOf(free(g)), "shareTypeId",
						g.get("shareTypeId"), "status", g.get("status"), "thumb", g.get("thumb")));
			return ok("info", a);
		});
		on("special.do", "delMyGoods", r -> deleteGoods(r, r.s("id")));
		// operateType 1: on the shelf, 2: off it
		on("goods.do", "operateGoods", r -> {
			JSONObject g = mine(r, r.s("goodsId"));
			if (g == null)
				return st(-1, "只能操作自己的商品");
			if (!r.s("operateType").equals("1") && !r.s("operateType").equals("2"))
				return st(-1, "参数错误");
			g.put("status", r.s("operateType"));
			return st(1, r.s("operateType").equals("1") ? "上架成功" : "下架成功");
		});
		on("share.do", "release", r -> {
			JSONObject me = r.me();
			String err = check(r.s("goodsName"), r.s("price"), r.s("count"), r.s("goodsPhoto"));
			if (err != null)
				return st(-999, err);
			if (find("shareTypes", r.s("goodsType")) == null)
				return st(-999, "请选择物品类型");
			add("goods", o("kind", "share", "goodName", r.s("goodsName").trim(), "goodRemarks", r.s("goodsRemarks"), "price",
					money(r.d("price")), "count", (long) r.i("count", 0), "lockCount", 0L, "sellOutCount", 0L, "shareTypeId",
					(long) r.i("goodsType", 0), "businessType", (long) r.i("businessType", 0), "goodImg", r.s("goodsPhoto"),
					"thumb", r.s("thumb"), "contact", r.s("phone"), "cityId", str(me.get("cityId")).isEmpty() ? "1" : me.get("cityId"),
					"campusId", r.s("campusId"), "schoolId", r.s("schoolId"), "createUserId", me.get("id"), "status", "1", "topAd",
					0L, "recommend", 0L, "createTime", now()));
			return ok();
		});
		on("share.do", "updateShareGoodsInfo", r -> {
			JSONObject g = mine(r, r.s("id"));
			if (g == null)
				return st(-999, "只能修改自己发布的物品");
			String err = check(r.s("goodsName"), r.s("price"), r.s("count"), r.s("goodsPhoto"));
			if (err != null)
				return st(-999, err);
			g.put("goodName", r.s("goodsName").trim());
			g.put("goodRemarks", r.s("goodsRemarks"));
			g.put("contact", r.s("phone"));
			g.put("price", money(r.d("price")));
			g.put("count", num(g.get("lockCount")) + num(g.get("sellOutCount")) + r.i("count", 0));
			g.put("businessType", (long) r.i("businessType", 0));
			g.put("goodImg", r.s("goodsPhoto"));
			g.put("thumb", r.s("thumb"));
			return ok();
		});
		on("share.do", "goodsList", r -> {
			long me = r.myId();
			JSONArray a = new JSONArray();
			for (JSONObject g : page(newest(where("goods", g -> eq(g.get("kind"), "share") && eq(g.get("createUserId"), me))), r))
				a.add(o("id", g.get("id"), "goodsName", g.get("goodName"), "goodsPhoto", photo(g), "price", g.get("price"), "userId",
						g.get("createUserId"), "businessType", str(g.get("businessType"))));
			return ok("goodsList", a);
		});
		on("share.do", "delMyShareInfo", r -> deleteGoods(r, r.s("shareId")));

		// ---- cart: count is the quantity in the cart, goodCount the stock free to buy
		on("shoppingcar.do", "queryShoppingCar", r -> {
			long me = r.myId();
			JSONArray a = new JSONArray();
			for (JSONObject c : where("cartItems", c -> eq(c.get("userId"), me))) {
				JSONObject g = find("goods", c.get("goodId"));
				a.add(o("id", c.get("id"), "goodId", g.get("id"), "count", c.get("count"), "goodCount", String.valueOf(free(g)),
						"goodName", g.get("goodName"), "goodImg", g.get("goodImg"), "price", g.get("price")));
			}
			return ok("shoppingcarlist", a);
		});
		on("shoppingcar.do", "addShoppingCar", r -> {
			long me = r.myId();
			JSONObject g = find("goods", r.s("goodId"));
			if (g == null || !eq(g.get("status"), "1"))
				return st(-1, "该商品已下架");
			JSONObject c = first("cartItems", x -> eq(x.get("userId"), me) && eq(x.get("goodId"), g.get("id")));
			long want = (c == null ? 0 : num(c.get("count"))) + Math.max(1, r.i("count", 1));
			if (want > free(g))
				return st(-2, "库存不足");
			if (c == null)
				add("cartItems", o("userId", me, "goodId", g.get("id"), "count", want));
			else
				c.put("count", want);
			return ok();
		});
		on("shoppingcar.do", "delShoppingCar", r -> {
			long me = r.myId();
			return remove("cartItems", c -> eq(c.get("id"), r.s("id")) && eq(c.get("userId"), me)) > 0 ? ok()
					: st(-1, "购物车里没有这件商品");
		});
		on("shoppingcar.do", "updateShoppingCar", r -> {
			long me = r.myId();
			String[] ids = r.s("goodIds").split(",");
			String[] counts = r.s("goodCounts").split(",");
			for (int i = 0; i < ids.length && i < counts.length; i++) {
				String id = ids[i].trim();
				JSONObject c = first("cartItems", x -> eq(x.get("userId"), me) && eq(x.get("goodId"), id));
				JSONObject g = find("goods", id);
				long n = num(counts[i]);
				if (c == null || g == null)
					continue;
				if (n > free(g))
					return st(-1, "商品" + g.get("goodName") + "的库存不足");
				c.put("count", Math.max(1, n));
			}
			return ok();
		});

		// ---- orders: 1001 unpaid, 1002 paid, 1004 shipped, 1005 received; one order a goods line,
		// the lines of one checkout share a recordCode
		on("order.do", "saveOrder", ShopApi::saveOrder);
		on("order.do", "payOrder", r -> {
			long me = r.myId();
			List<JSONObject> orders = where("orders", o -> eq(o.get("recordCode"), r.s("recordCode")) && eq(o.get("buyerId"), me)
					&& eq(o.get("status"), "1001"));
			if (orders.isEmpty())
				return st(-1, "没有待支付的订单");
			if (!paymentsGoThrough)
				return st(-1, "支付没有完成，订单仍未支付");
			for (JSONObject o : orders) {
				JSONObject g = find("goods", o.get("goodId"));
				g.put("lockCount", num(g.get("lockCount")) - num(o.get("count")));
				g.put("sellOutCount", num(g.get("sellOutCount")) + num(o.get("count")));
				o.put("status", "1002");
				o.put("payType", r.s("payType"));
				JSONObject seller = find("users", o.get("sellerId"));
				if (seller != null) {
					seller.put("balance", money(dbl(seller.get("balance")) + dbl(o.get("amt"))));
					add("balanceRecords", o("userId", seller.get("id"), "type", "收入", "amount", o.get("amt"), "time", now()));
				}
			}
			return ok();
		});
		on("order.do", "orderList", r -> {
			long me = r.myId();
			return ok("orderList", orders(page(newest(where("orders", o -> eq(o.get("buyerId"), me)
					&& !Boolean.TRUE.equals(o.get("buyerDeleted")) && (r.s("status").isEmpty() || eq(o.get("status"), r.s("status"))))), r)));
		});
		on("order.do", "mySellList", r -> {
			long me = r.myId();
			return ok("orderList", orders(page(newest(where("orders", o -> eq(o.get("sellerId"), me)
					&& !Boolean.TRUE.equals(o.get("sellerDeleted")) && (r.s("status").isEmpty() || eq(o.get("status"), r.s("status"))))), r)));
		});
		on("order.do", "orderDetail", r -> orderGoods(r, "buyerId"));
		on("order.do", "sellOrderDetail", r -> orderGoods(r, "sellerId"));
		on("order.do", "delOrder", r -> {
			JSONObject o = order(r, r.s("orderId"), "buyerId");
			if (o == null)
				return st(-1, "没有这个订单");
			if (!eq(o.get("status"), "1001") && !eq(o.get("status"), "1005"))
				return st(-1, "订单进行中，不能删除");
			if (eq(o.get("status"), "1001")) {
				JSONObject g = find("goods", o.get("goodId"));
				g.put("lockCount", num(g.get("lockCount")) - num(o.get("count")));
				o.put("status", "1003");
			}
			o.put("buyerDeleted", true);
			return ok();
		});
		on("order.do", "delSellOrder", r -> {
			JSONObject o = order(r, r.s("orderId"), "sellerId");
			if (o == null)
				return st(-1, "没有这个订单");
			if (!eq(o.get("status"), "1005") && !eq(o.get("status"), "1003"))
				return st(-1, "订单进行中，不能删除");
			o.put("sellerDeleted", true);
			return ok();
		});
		on("order.do", "inputExpress", r -> {
			JSONObject o = order(r, r.s("id"), "sellerId");
			if (o == null)
				return st(-1, "没有这个订单");
			if (!eq(o.get("status"), "1002"))
				return st(-1, "只有已支付的订单可以发货");
			if (r.s("expressName").trim().isEmpty() || r.s("expressCode").trim().isEmpty())
				return st(-1, "请填写快递公司和单号");
			o.put("expressName", r.s("expressName").trim());
			o.put("expressCode", r.s("expressCode").trim());
			o.put("status", "1004");
			return ok();
		});
		on("order.do", "confirmReceipt", r -> {
			JSONObject o = order(r, r.s("orderId"), "buyerId");
			if (o == null)
				return st(-1, "没有这个订单");
			if (!eq(o.get("status"), "1004"))
				return st(-1, "订单还没有发货");
			o.put("status", "1005");
			return ok();
		});

		// ---- address.do: type 1 is the default address
		on("address.do", "addressList", r -> {
			long me = r.myId();
			return ok("addressList", pickAll(page(newest(where("addresses", a -> eq(a.get("userId"), me))), r), "id", "userName",
					"phone", "address", "zipCode", "type"));
		});
		on("address.do", "getDefaultAddress", r -> {
			long me = r.myId();
			JSONObject a = first("addresses", x -> eq(x.get("userId"), me) && eq(x.get("type"), 1));
			return a == null ? st(-1, "您还没有收货地址")
					: ok("defaultaddress", arr(List.of(pick(a, "id", "userName", "phone", "address", "zipCode", "type"))));
		});
		on("address.do", "saveAddress", r -> {
			long me = r.myId();
			if (r.s("userName").trim().isEmpty() || r.s("phone").trim().isEmpty() || r.s("address").trim().isEmpty())
				return st(-1, "请填写完整的收货地址");
			JSONObject a = r.s("addressId").isEmpty() ? null
					: first("addresses", x -> eq(x.get("id"), r.s("addressId")) && eq(x.get("userId"), me));
			if (a == null)
				a = add("addresses", o("userId", me, "type", where("addresses", x -> eq(x.get("userId"), me)).isEmpty() ? 1L : 0L));
			a.put("userName", r.s("userName").trim());
			a.put("phone", r.s("phone").trim());
			a.put("address", r.s("address").trim());
			a.put("zipCode", r.s("zipCode").trim());
			return ok();
		});
		on("address.do", "delAddress", r -> {
			long me = r.myId();
			JSONObject a = first("addresses", x -> eq(x.get("id"), r.s("addressId")) && eq(x.get("userId"), me));
			if (a == null)
				return st(-1, "没有这个地址");
			remove("addresses", x -> x == a);
			List<JSONObject> rest = where("addresses", x -> eq(x.get("userId"), me));
			if (eq(a.get("type"), 1) && !rest.isEmpty())
				rest.get(0).put("type", 1L);
			return ok();
		});
		on("address.do", "setDefaultAddress", r -> {
			long me = r.myId();
			if (first("addresses", x -> eq(x.get("id"), r.s("addressId")) && eq(x.get("userId"), me)) == null)
				return st(-1, "没有这个地址");
			for (JSONObject x : where("addresses", x -> eq(x.get("userId"), me)))
				x.put("type", eq(x.get("id"), r.s("addressId")) ? 1L : 0L);
			return ok();
		});
	}

	// ---------------------------------------------------------------- goods

	static long free(JSONObject g) {
		return num(g.get("count")) - num(g.get("lockCount")) - num(g.get("sellOutCount"));
	}

	private static String photo(JSONObject g) {
		return str(g.get("thumb")).isEmpty() ? str(g.get("goodImg")) : str(g.get("thumb"));
	}

	/** On the shelf, and in the city asked for (none, "", "null": any city). */
	private static Predicate<JSONObject> onSale(Server.Req r) {
		String city = r.s("cityId");
		String name = r.s("goodsName").equals("null") ? "" : r.s("goodsName").trim();
		return g -> eq(g.get("status"), "1") && (city.isEmpty() || city.equals("null") || eq(g.get("cityId"), city))
				&& str(g.get("goodName")).contains(name);
	}

	/** specialGoodsList without goodsType: "0" the 特供 goods, "1" things to rent, "2" idle items. */
	private static Predicate<JSONObject> byListType(String type) {
		switch (type) {
		case "1":
			return g -> eq(g.get("shareTypeId"), 3) && eq(g.get("kind"), "special")
					|| eq(g.get("kind"), "share") && eq(g.get("businessType"), 1);
		case "2":
			return g -> eq(g.get("kind"), "share");
		default:
			return g -> eq(g.get("kind"), "special");
		}
	}

	/** Goods two a row. */
	private static JSONArray rows(List<JSONObject> goods) {
		JSONArray a = new JSONArray();
		for (int i = 0; i < goods.size(); i += 2) {
			JSONObject row = new JSONObject();
			for (int k = 1; k <= 2 && i + k - 1 < goods.size(); k++) {
				JSONObject g = goods.get(i + k - 1);
				row.put("id" + k, g.get("id"));
				row.put("goodsName" + k, g.get("goodName"));
				row.put("goodsPhoto" + k, photo(g));
				row.put("price" + k, g.get("price"));
				row.put("businessType" + k, str(g.get("businessType")));
				row.put("shareTypeId" + k, str(g.get("shareTypeId")));
			}
			a.add(row);
		}
		return a;
	}

	private static JSONObject topAds(String kind) {
		JSONArray a = new JSONArray();
		for (JSONObject g : where("goods", g -> eq(g.get("kind"), kind) && eq(g.get("topAd"), 1) && eq(g.get("status"), "1")))
			a.add(o("id", g.get("id"), "url", g.get("goodImg")));
		return ok("pictureInfo", a);
	}

	private static JSONObject detail(JSONObject g) {
		if (g == null)
			return st(-1, "该商品不存在");
		JSONObject seller = find("users", g.get("createUserId"));
		JSONObject item = o("id", g.get("id"), "goodId", g.get("id"), "goodName", g.get("goodName"), "goodRemarks",
				g.get("goodRemarks"), "goodImg", g.get("goodImg"), "goodImg1", g.get("goodImg1"), "goodImg2", g.get("goodImg2"),
				"goodImg3", g.get("goodImg3"), "contact", g.get("contact"), "cityID", str(g.get("cityId")), "createUserId",
				str(g.get("createUserId")), "goodCount", String.valueOf(free(g)), "price", g.get("price"), "count", g.get("count"),
				"goodsName", g.get("goodName"), "goodsRemarks", g.get("goodRemarks"), "phone", g.get("contact"), "thumb",
				photo(g), "lockCount", g.get("lockCount"), "sellOutCount", g.get("sellOutCount"), "businessType",
				g.get("businessType"), "userId", g.get("createUserId"));
		JSONArray photos = new JSONArray();
		for (String k : new String[] { "goodImg", "goodImg1", "goodImg2", "goodImg3" })
			if (!str(g.get(k)).isEmpty())
				photos.add(o("url", g.get(k)));
		return ok("goodsList", arr(List.of(item)), "goodsPhotoList", photos, "seller", seller == null
				? o("id", 0, "usericon", "", "username", "圈往")
				: o("id", seller.get("id"), "usericon", str(seller.get("usericon")), "username", str(seller.get("userName"))));
	}

	private static String check(String name, String price, String count, String img) {
		if (name.trim().isEmpty())
			return "请输入名称";
		if (dbl(price) < 0.01)
			return "请输入正确的价格";
		if (num(count) < 1)
			return "请输入正确的数量";
		if (img.isEmpty() || img.equals("null"))
			return "请上传图片";
		return null;
	}

	private static JSONObject mine(Server.Req r, String id) {
		long me = r.myId();
		return first("goods", g -> eq(g.get("id"), id) && eq(g.get("createUserId"), me));
	}

	/** Removes one of my goods; goods in unpaid orders stay until those orders end. */
	private static JSONObject deleteGoods(Server.Req r, String id) {
		JSONObject g = mine(r, id);
		if (g == null)
			return st(-1, "只能删除自己的商品");
		if (num(g.get("lockCount")) > 0)
			return st(-1, "该商品有未完成的订单，不能删除");
		remove("goods", x -> x == g);
		remove("cartItems", c -> eq(c.get("goodId"), g.get("id")));
		remove("collections", c -> eq(c.get("goodId"), g.get("id")));
		return ok();
	}

	private static boolean bought(long me, String goodsId) {
		return first("orders", o -> eq(o.get("buyerId"), me) && eq(o.get("goodId"), goodsId)
				&& !eq(o.get("status"), "1001") && !eq(o.get("status"), "1003")) != null;
	}

	// ---------------------------------------------------------------- orders

	private static JSONObject saveOrder(Server.Req r) {
		JSONObject me = r.me();
		String[] ids = r.s("goodIds").split(",");
		String[] counts = r.s("goodCounts").split(",");
		List<JSONObject> goods = new ArrayList<>();
		List<Long> qty = new ArrayList<>();
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].trim().isEmpty())
				continue;
			JSONObject g = find("goods", ids[i].trim());
			long n = i < counts.length ? num(counts[i]) : 0;
			if (g == null || n < 1 || !eq(g.get("status"), "1"))
				return st(-1, "商品已下架");
			if (eq(g.get("createUserId"), me.get("id")))
				return st(-1, "不能购买自己的商品");
			if (n > free(g))
				return st(-2, "库存不足", "info", arr(List.of(o("goodName", g.get("goodName"), "count", String.valueOf(free(g))))));
			goods.add(g);
			qty.add(n);
		}
		if (goods.isEmpty())
			return st(-1, "请选择商品");
		JSONObject addr = first("addresses", a -> eq(a.get("userId"), me.get("id")) && eq(a.get("type"), 1));
		if (addr == null)
			return st(-1, "请先添加收货地址");
		String record = "R" + System.currentTimeMillis() + me.get("id");
		double total = 0;
		for (int i = 0; i < goods.size(); i++)
			total += dbl(goods.get(i).get("price")) * qty.get(i);
		for (int i = 0; i < goods.size(); i++) {
			JSONObject g = goods.get(i);
			long n = qty.get(i);
			g.put("lockCount", num(g.get("lockCount")) + n);
			add("orders", o("recordCode", record, "orderCode", record + "-" + (i + 1), "buyerId", me.get("id"), "sellerId",
					g.get("createUserId"), "goodId", g.get("id"), "count", n, "price", g.get("price"), "amt",
					money(dbl(g.get("price")) * n), "totalAmt", money(total), "status", "1001", "customerName", addr.get("userName"),
					"phone", addr.get("phone"), "address", addr.get("address"), "zipCode", addr.get("zipCode"), "expressName", "",
					"expressCode", "", "createTime", now()));
			remove("cartItems", c -> eq(c.get("userId"), me.get("id")) && eq(c.get("goodId"), g.get("id")));
		}
		return ok("recordCode", record, "amt", money(total));
	}

	private static JSONObject order(Server.Req r, String id, String side) {
		long me = r.myId();
		return first("orders", o -> eq(o.get("id"), id) && eq(o.get(side), me));
	}

	private static JSONArray orders(List<JSONObject> rows) {
		JSONArray a = new JSONArray();
		for (JSONObject o : rows) {
			JSONObject g = find("goods", o.get("goodId"));
			JSONObject out = pick(o, "id", "recordCode", "orderCode", "amt", "totalAmt", "status", "customerName", "phone",
					"address", "zipCode", "expressName", "expressCode", "createTime", "goodId");
			out.put("count", str(o.get("count")));
			out.put("goodName", g == null ? "" : g.get("goodName"));
			out.put("goodImg", g == null ? "" : g.get("goodImg"));
			a.add(out);
		}
		return a;
	}

	private static JSONObject orderGoods(Server.Req r, String side) {
		JSONObject o = order(r, r.s("orderId"), side);
		if (o == null)
			return st(-1, "没有这个订单");
		JSONObject g = find("goods", o.get("goodId"));
		return ok("orderGoodList", arr(List.of(o("goodsId", o.get("goodId"), "goodName", g == null ? "" : g.get("goodName"),
				"goodImg", g == null ? "" : g.get("goodImg"), "count", str(o.get("count")), "price", o.get("price")))));
	}
}
