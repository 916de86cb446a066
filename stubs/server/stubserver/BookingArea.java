// Part of the replacement server of the app (stubs/server, not app code): the actions of booking: reservations, phone lookups, coupons, open requests.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The actions of booking: reservations, phone lookups, coupons, open requests. */
public class BookingArea implements Api {

	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("aboutm", this::aboutm);
		routes.put("tomaddorder", this::tomaddorder);
		routes.put("mlookm", this::mlookm);
		routes.put("lookm", this::lookm);
		routes.put("iscoupon", this::iscoupon);
		routes.put("mycoupon", this::mycoupon);
		routes.put("cate", this::cate);
		routes.put("usercate", this::usercate);
		routes.put("memberlarge", this::memberlarge);
		routes.put("addorderimage", this::addorderimage);
		routes.put("toaddorder", this::toaddorder);
		routes.put("usertoaddorder", this::usertoaddorder);
	}

	/**
	 * The person mid: avatar, name, phone, certification, member grade (the level a caller needs to
	 * see the phone), whether the caller has coupons, and the person's services as list.
	 */
	private String aboutm(Req req) {
		State s = StubServer.state();
		State.User u = s.user(req.p("mid"));
		if (u == null) {
			return StubServer.fail("001", "用户不存在");
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (State.Goods g : s.goodsOf(u.id)) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", g.id);
			row.put("name", s.cate(g.cateid).name);
			row.put("price", State.num(g.price));
			row.put("cateid", g.cateid);
			list.add(row);
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("avatar", u.avatar);
		data.put("user_name", u.user_name);
		data.put("mobile", u.mobile);
		data.put("iscoupon", coupons(req.userid()).isEmpty() ? "0" : "1");
		data.put("is_cert", u.is_cert);
		data.put("grade", u.grade);
		data.put("grade_name", s.level(u.grade).name);
		data.put("list", list);
		return StubServer.ok(data);
	}

	/** Books the person mid for goodsid: price x num less the coupon cid, paid from the balance ("002" when short). */
	private String tomaddorder(Req req) {
		State s = StubServer.state();
		State.Goods goods = null;
		for (State.Goods g : s.goods) {
			if (g.id.equals(req.p("goodsid")) && g.uid.equals(req.p("mid"))) {
				goods = g;
			}
		}
		if (goods == null) {
			return StubServer.fail("001", "该服务不存在");
		}
		State.Order o = order(req, "direct", goods.price);
		o.kid = goods.uid;
		o.goodsid = goods.id;
		State.User buyer = s.user(req.userid());
		if (buyer.money < o.total) {
			return StubServer.fail("002", "账户余额不足");
		}
		pay(buyer, o);
		return StubServer.ok("下单成功", o.id);
	}

	/** The caller's phone tickets (totalnum, num) and whether mid's phone is already unlocked (islook "1"). */
	private String mlookm(Req req) {
		State.User u = StubServer.state().user(req.userid());
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("totalnum", String.valueOf(u.looks_total));
		data.put("num", String.valueOf(u.looks));
		data.put("islook", u.looked.contains(req.p("mid")) ? "1" : "0");
		return StubServer.ok(data);
	}

	/** Spends one ticket on mid's phone. */
	private String lookm(Req req) {
		State.User u = StubServer.state().user(req.userid());
		if (u.looked.contains(req.p("mid"))) {
			return StubServer.ok("");
		}
		if (u.looks <= 0) {
			return StubServer.fail("001", "数量不足");
		}
		u.looks--;
		u.looked.add(req.p("mid"));
		return StubServer.ok("");
	}

	/** data = the number of the caller's usable coupons ("0": none). */
	private String iscoupon(Req req) {
		return StubServer.ok(String.valueOf(coupons(req.userid()).size()));
	}

	/** data = the caller's usable coupons [{id, money, condition, time}]. */
	private String mycoupon(Req req) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (State.Coupon c : coupons(req.userid())) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", c.id);
			row.put("money", State.num(c.money));
			row.put("condition", State.num(c.condition));
			row.put("time", c.time);
			list.add(row);
		}
		return StubServer.ok(list);
	}

	/** data = every project category [{id, name}]. */
	private String cate(Req req) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (State.Item c : StubServer.state().cates) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", c.id);
			row.put("name", c.name);
			list.add(row);
		}
		return StubServer.ok(list);
	}

	/** data = the caller's own services by category, under both names its readers use: id, name, cate_id, cate_name, price. */
	private String usercate(Req req) {
		State s = StubServer.state();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (State.Goods g : s.goodsOf(req.userid())) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", g.cateid);
			row.put("name", s.cate(g.cateid).name);
			row.put("cate_id", g.cateid);
			row.put("cate_name", s.cate(g.cateid).name);
			row.put("price", State.num(g.price));
			list.add(row);
		}
		return StubServer.ok(list);
	}

	/** data = {is_large} of mid ("2" = a kaka). */
	private String memberlarge(Req req) {
		State.User u = StubServer.state().user(req.p("mid"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("is_large", u == null ? "" : u.is_large);
		return StubServer.ok(data);
	}

	/** Keeps the uploaded image; data = its id, for imageid. */
	private String addorderimage(Req req) {
		Req.Upload f = req.files.get("image");
		if (f == null) {
			return StubServer.fail("001", "请选择图片");
		}
		return StubServer.ok(StubServer.state().saveUpload(f));
	}

	/** Publishes an open request to all kakas, paid from the balance; "007" with {money, paymoney} when short. */
	private String toaddorder(Req req) {
		State.Order o = order(req, "order", Double.parseDouble(req.p("m")));
		State.User buyer = StubServer.state().user(req.userid());
		if (buyer.money < o.total) {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("money", State.num(buyer.money));
			data.put("paymoney", State.num(o.total));
			return StubServer.reply("007", "账户余额不足，请先充值", data);
		}
		pay(buyer, o);
		return StubServer.ok("发布成功", o.id);
	}

	/** A kaka publishes an activity for users to join (not charged). */
	private String usertoaddorder(Req req) {
		State.Order o = order(req, "activity", Double.parseDouble(req.p("m")));
		o.kid = req.userid();
		StubServer.state().orders.add(o);
		return StubServer.ok("发布成功", o.id);
	}

	/** The caller's unused coupons. */
	private static List<State.Coupon> coupons(String uid) {
		List<State.Coupon> list = new ArrayList<State.Coupon>();
		for (State.Coupon c : StubServer.state().coupons) {
			if (c.uid.equals(uid) && !c.used) {
				list.add(c);
			}
		}
		return list;
	}

	/**
	 * A new order of the caller from the form (cateid, address, longitude, latitude, starttime,
	 * num, content, imageid, cid) at the unit price m; total = m x num less the coupon cid when
	 * the caller holds it unused and m x num reaches its condition.
	 */
	private static State.Order order(Req req, String kind, double m) {
		State s = StubServer.state();
		State.Order o = new State.Order();
		o.id = s.newId();
		o.kind = kind;
		o.uid = req.userid();
		o.cateid = req.p("cateid");
		o.address = req.p("address");
		o.lat = Double.parseDouble(req.p("latitude"));
		o.lon = Double.parseDouble(req.p("longitude"));
		o.starttime = req.p("starttime");
		o.num = Integer.parseInt(req.p("num"));
		o.m = m;
		o.total = m * o.num;
		o.content = req.p("content");
		o.touser = req.p("touser");
		for (String id : req.p("imageid").split(",")) {
			if (s.images.containsKey(id)) {
				o.images.add(s.images.get(id));
			}
		}
		for (State.Coupon c : coupons(o.uid)) {
			if (c.id.equals(req.p("cid")) && o.total >= c.condition) {
				o.cid = c.id;
				o.total -= c.money;
			}
		}
		o.addtime = State.now();
		return o;
	}

	/** Charges the order to the buyer: balance, coupon, ledger line; stores the order. */
	private static void pay(State.User buyer, State.Order o) {
		State s = StubServer.state();
		buyer.money -= o.total;
		for (State.Coupon c : s.coupons) {
			if (c.id.equals(o.cid)) {
				c.used = true;
			}
		}
		WalletArea.ledger(buyer.id, "订单", o.total, "0", o.id, o.kid.equals("0") ? "" : o.kid);
		s.orders.add(o);
	}
}
