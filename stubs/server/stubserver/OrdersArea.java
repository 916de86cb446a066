// Part of the replacement server of the app (stubs/server, not app code): the actions of orders: lists, detail, confirm, refund, review, rush.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The actions of orders: lists, detail, confirm, refund, review, rush. Order status: 0 waiting, 1
 * to serve, 2 served (confirmed by the user), 3 reviewed, 4 cancelled, 5 refund asked, 6 refunded,
 * 7 refused.
 */
public class OrdersArea implements Api {

	/** The statuses of each userorderlist / korderlist status value; 000 of korderlist is every order. */
	private static final Map<String, List<String>> USER_LISTS = new LinkedHashMap<String, List<String>>();
	private static final Map<String, List<String>> KAKA_LISTS = new LinkedHashMap<String, List<String>>();

	static {
		USER_LISTS.put("100", Arrays.asList("0", "1", "5"));
		USER_LISTS.put("000", Arrays.asList("2", "3"));
		USER_LISTS.put("200", Arrays.asList("5", "6"));
		KAKA_LISTS.put("100", Arrays.asList("0"));
		KAKA_LISTS.put("300", Arrays.asList("1"));
		KAKA_LISTS.put("200", Arrays.asList("2", "3"));
		KAKA_LISTS.put("400", Arrays.asList("5", "6"));
	}

	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("morderlist", this::morderlist);
		routes.put("mytokorderlist", this::mytokorderlist);
		routes.put("userorderlist", this::userorderlist);
		routes.put("korderlist", this::korderlist);
		routes.put("orderdetail", this::orderdetail);
		routes.put("startorder", this::startorder);
		routes.put("outrefund", this::outrefund);
		routes.put("toonorderbyuser", this::toonorderbyuser);
		routes.put("refunddetail", this::refunddetail);
		routes.put("addrefundimage", this::addrefundimage);
		routes.put("torefund", this::torefund);
		routes.put("togoodsqa", this::togoodsqa);
	}

	/** The orders the user published to all kakas, newest first. */
	private String morderlist(Req req) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (State.Order o : newest()) {
			if (o.uid.equals(req.userid()) && o.kind.equals("order")) {
				rows.add(row(o, o.kid));
			}
		}
		return StubServer.ok(rows);
	}

	/** The orders the user sent to one chosen person. */
	private String mytokorderlist(Req req) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (State.Order o : newest()) {
			if (o.uid.equals(req.userid()) && o.kind.equals("direct")) {
				rows.add(row(o, o.kid));
			}
		}
		return StubServer.ok(rows);
	}

	/** The user's orders (not activities) in the statuses of the list asked. */
	private String userorderlist(Req req) {
		List<String> statuses = USER_LISTS.get(req.p("status"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (State.Order o : newest()) {
			if (o.uid.equals(req.userid()) && !o.kind.equals("activity") && statuses != null && statuses.contains(o.status)) {
				rows.add(row(o, o.kid));
			}
		}
		return StubServer.ok(rows);
	}

	/** The orders a kaka serves in the statuses of the list asked; 000: every one he serves or grabbed. */
	private String korderlist(Req req) {
		String me = req.userid();
		List<String> statuses = KAKA_LISTS.get(req.p("status"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (State.Order o : newest()) {
			if (o.kind.equals("activity") || o.uid.equals(me)) {
				continue;
			}
			boolean mine = o.kid.equals(me) && (statuses == null || statuses.contains(o.status));
			if (mine || req.p("status").equals("000") && rush(o, me) != null) {
				rows.add(row(o, o.uid));
			}
		}
		return StubServer.ok(rows);
	}

	/**
 * One order: data = {cate_name, start_time, address, longitude, latitude, num, m, total, status,
 * on_user_id (the kaka: who serves it, or who published the activity), content}.
 */
	private String orderdetail(Req req) {
		State.Order o = order(req.p("orderid"));
		if (o == null) {
			return StubServer.fail("001", "订单不存在");
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("cate_name", cateName(o));
		data.put("start_time", o.starttime);
		data.put("address", o.address);
		data.put("longitude", String.valueOf(o.lon));
		data.put("latitude", String.valueOf(o.lat));
		data.put("num", String.valueOf(o.num));
		data.put("m", State.num(o.m));
		data.put("total", State.num(o.total));
		data.put("status", o.status);
		data.put("on_user_id", o.kid);
		data.put("content", o.content);
		return StubServer.ok(data);
	}

	/**
	 * The user confirms the service done (status 1 to 2); data.list = other kakas offering the same
	 * category: [{id, name, url}].
	 */
	private String startorder(Req req) {
		State s = StubServer.state();
		State.Order o = own(req.p("orderid"), req);
		if (o == null || !o.status.equals("1")) {
			return StubServer.fail("001", "该订单不能确认");
		}
		o.status = "2";
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		List<String> seen = new ArrayList<String>();
		for (State.Goods g : s.goods) {
			if (g.cateid.equals(o.cateid) && !g.uid.equals(o.kid) && !g.uid.equals(o.uid) && !seen.contains(g.uid)) {
				seen.add(g.uid);
				State.User u = s.user(g.uid);
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("id", u.id);
				row.put("name", u.user_name);
				row.put("url", u.avatar);
				list.add(row);
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("list", list);
		return StubServer.ok("确认成功", data);
	}

	/** The user takes back a refund request (status 5 back to 1); the order id comes glued onto do. */
	private String outrefund(Req req) {
		State.Order o = own(req.tail, req);
		if (o == null || !o.status.equals("5")) {
			return StubServer.fail("001", "该订单没有退款申请");
		}
		o.status = "1";
		o.refund_content = "";
		o.refund_images.clear();
		return StubServer.ok("取消成功", "");
	}

	/** The user chooses a kaka (mid) who grabbed the waiting order. */
	private String toonorderbyuser(Req req) {
		State.Order o = own(req.p("orderid"), req);
		State.Rush chosen = o == null ? null : rush(o, req.p("mid"));
		if (chosen == null || !o.status.equals("0")) {
			return StubServer.fail("001", "该大咖不能选择");
		}
		for (State.Rush r : o.rush) {
			r.status = r == chosen ? "1" : "2";
		}
		o.kid = chosen.mid;
		o.status = "1";
		return StubServer.ok("选择成功", "");
	}

	/** What a refund would be about: data = {cate_name, total, remarks}. */
	private String refunddetail(Req req) {
		State.Order o = own(req.p("orderid"), req);
		if (o == null) {
			return StubServer.fail("001", "订单不存在");
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("cate_name", cateName(o));
		data.put("total", State.num(o.total));
		data.put("remarks", "退款" + State.num(o.total) + "元将退回您的余额");
		return StubServer.ok(data);
	}

	/** Keeps a refund photo (file image); data = its image id. */
	private String addrefundimage(Req req) {
		Req.Upload f = req.files.get("image");
		if (f == null) {
			return StubServer.fail("001", "请选择图片");
		}
		return StubServer.ok(StubServer.state().saveUpload(f));
	}

	/** The user asks a refund with a reason (content) and photo ids (img, comma list): status 5. */
	private String torefund(Req req) {
		State s = StubServer.state();
		State.Order o = own(req.p("orderid"), req);
		if (o == null || !(o.status.equals("0") || o.status.equals("1"))) {
			return StubServer.fail("001", "该订单不能退款");
		}
		if (req.p("content").isEmpty()) {
			return StubServer.fail("002", "请输入退款原因");
		}
		o.refund_content = req.p("content");
		o.refund_images.clear();
		for (String id : req.p("img").split(",")) {
			if (s.images.containsKey(id)) {
				o.refund_images.add(s.images.get(id));
			}
		}
		o.status = "5";
		return StubServer.ok("退款申请提交成功", "");
	}

	/** The user reviews a served order (projectid, kid, review, rankpoint): status 3. */
	private String togoodsqa(Req req) {
		State s = StubServer.state();
		State.Order o = own(req.p("orderid"), req);
		if (o == null || !o.status.equals("2")) {
			return StubServer.fail("001", "该订单不能评价");
		}
		if (req.p("review").isEmpty()) {
			return StubServer.fail("002", "请输入评价内容");
		}
		State.GoodsReview r = new State.GoodsReview();
		r.id = s.newId();
		r.mid = req.p("kid");
		r.cateid = req.p("projectid");
		r.uid = req.userid();
		r.orderid = o.id;
		r.content = req.p("review");
		r.rank = req.p("rankpoint").isEmpty() ? 0 : Integer.parseInt(req.p("rankpoint"));
		r.time = State.now();
		s.goodsReviews.add(r);
		o.status = "3";
		return StubServer.ok("提交成功", "");
	}

	/**
	 * An order as the lists give it: id, kid, pid (category), project, time, total, url (the
	 * avatar of the other side), status and rush [{mid, name, avatar, status}].
	 */
	private static Map<String, Object> row(State.Order o, String other) {
		State s = StubServer.state();
		State.User u = s.user(other);
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", o.id);
		row.put("kid", o.kid);
		row.put("pid", o.cateid);
		row.put("project", cateName(o));
		row.put("time", o.starttime);
		row.put("total", State.num(o.total));
		row.put("url", u == null ? "" : u.avatar);
		row.put("status", o.status);
		List<Map<String, Object>> rush = new ArrayList<Map<String, Object>>();
		for (State.Rush r : o.rush) {
			State.User k = s.user(r.mid);
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("mid", r.mid);
			m.put("name", k.user_name);
			m.put("avatar", k.avatar);
			m.put("status", r.status);
			rush.add(m);
		}
		row.put("rush", rush);
		return row;
	}

	private static String cateName(State.Order o) {
		State.Item c = StubServer.state().cate(o.cateid);
		return c == null ? "" : c.name;
	}

	/** The orders, the newest added first. */
	private static List<State.Order> newest() {
		List<State.Order> list = new ArrayList<State.Order>(StubServer.state().orders);
		list.sort((a, b) -> b.addtime.compareTo(a.addtime));
		return list;
	}

	private static State.Order order(String id) {
		for (State.Order o : StubServer.state().orders) {
			if (o.id.equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** The order if the caller published it, else null. */
	private static State.Order own(String id, Req req) {
		State.Order o = order(id);
		return o != null && o.uid.equals(req.userid()) ? o : null;
	}

	private static State.Rush rush(State.Order o, String mid) {
		for (State.Rush r : o.rush) {
			if (r.mid.equals(mid)) {
				return r;
			}
		}
		return null;
	}
}
