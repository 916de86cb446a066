// Part of the replacement server of the app (stubs/server, not app code): the actions of find: activities, grabbing and open orders.
package stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The actions of find: activities, grabbing and open orders. An "activity" order is published by
 * a kaka for a user to join (paying its total); an "order" order is published by a user for kakas
 * to grab (its rush list).
 */
public class FindArea implements Api {

	/** Rows per page (FindActivityActivity.pagesize, FindOrderActivity.pagesize). */
	private static final int PAGE_SIZE = 10;

	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("auserorderlist", this::activityList);
		routes.put("intouserorder", this::join);
		routes.put("deluserorder", this::cancel);
		routes.put("torush", this::rush);
		routes.put("kdelorder", this::cancelRush);
		routes.put("forderlist", this::openOrders);
	}

	/**
	 * typeid 1: the kakas' open activities (status "0" open, "1" joined); typeid 2: the users'
	 * open orders, status as the caller sees it ("0" open, "1" grabbed by him, "2" taken); 0: both.
	 */
	private String activityList(Req req) {
		State s = StubServer.state();
		String typeid = req.p("typeid");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (State.Order o : page(req, typeid.equals("2") ? null : "activity", typeid.equals("1") ? null : "order")) {
			State.User from = s.user(o.uid);
			Map<String, Object> row = row(o, from);
			row.put("kid", o.kid);
			row.put("price", State.num(o.m));
			row.put("number", String.valueOf(o.num));
			row.put("status", o.kind.equals("activity") ? o.status
					: rushed(o, req.userid()) ? "1" : o.kid.equals("0") ? "0" : "2");
			row.put("content", o.content);
			List<Map<String, String>> images = new ArrayList<Map<String, String>>();
			for (String url : o.images) {
				Map<String, String> image = new LinkedHashMap<String, String>();
				image.put("image", url);
				images.add(image);
			}
			row.put("image", images);
			State.Level level = s.level(from.grade);
			row.put("levelurl", level == null ? "" : level.url);
			rows.add(row);
		}
		return StubServer.ok(rows);
	}

	/** The users' open orders; status "0" open, "1" taken by another, "2" grabbed by the caller. */
	private String openOrders(Req req) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (State.Order o : page(req, null, "order")) {
			Map<String, Object> row = row(o, StubServer.state().user(o.uid));
			row.put("status", rushed(o, req.userid()) ? "2" : o.kid.equals("0") ? "0" : "1");
			rows.add(row);
		}
		return StubServer.ok(rows);
	}

	/** Joins an activity: pays its total from the balance ("003" with the balance when short). */
	private String join(Req req) {
		State.Order o = order(req.p("orderid"), "activity");
		State.User u = StubServer.state().user(req.userid());
		if (o == null || !o.status.equals("0")) {
			return StubServer.fail("001", "该活动已结束");
		}
		if (o.kid.equals(u.id)) {
			return StubServer.fail("001", "不能参加自己发布的活动");
		}
		if (u.money < o.total) {
			return StubServer.reply("003", "余额不足", State.num(u.money));
		}
		u.money -= o.total;
		o.joins.add(u.id);
		o.status = "1";
		WalletArea.ledger(u.id, "订单支出", o.total, "0", o.id, o.kid);
		return StubServer.ok("加入成功", "");
	}

	/** The kaka who published an activity takes it back while nobody joined. */
	private String cancel(Req req) {
		State.Order o = order(req.p("orderid"), "activity");
		if (o == null || !o.kid.equals(req.userid()) || !o.status.equals("0")) {
			return StubServer.fail("001", "该活动不能取消");
		}
		StubServer.state().orders.remove(o);
		return StubServer.ok("取消成功", "");
	}

	/** A kaka grabs an open order ("001" when the user already chose a kaka). */
	private String rush(Req req) {
		State.Order o = order(req.p("orderid"), "order");
		if (o == null || !o.kid.equals("0") || !o.status.equals("0")) {
			return StubServer.fail("001", "该订单已被抢");
		}
		if (!rushed(o, req.userid())) {
			State.Rush r = new State.Rush();
			r.mid = req.userid();
			o.rush.add(r);
		}
		return StubServer.ok("抢单成功", "");
	}

	/** A kaka withdraws his grab. */
	private String cancelRush(Req req) {
		State.Order o = order(req.p("orderid"), "order");
		if (o != null) {
			for (Iterator<State.Rush> it = o.rush.iterator(); it.hasNext();) {
				if (it.next().mid.equals(req.userid())) {
					it.remove();
				}
			}
		}
		return StubServer.ok("取消成功", "");
	}

	/** One page of the open (status "0") orders of the given kinds and of the joined activities, newest first. */
	private static List<State.Order> page(Req req, String kind1, String kind2) {
		List<State.Order> found = new ArrayList<State.Order>();
		for (State.Order o : StubServer.state().orders) {
			boolean shown = o.kind.equals(kind1) && (o.status.equals("0") || o.status.equals("1"))
					|| o.kind.equals(kind2) && o.status.equals("0");
			if (shown) {
				found.add(0, o);
			}
		}
		int page = req.p("page").isEmpty() ? 1 : Integer.parseInt(req.p("page"));
		return found.subList(Math.min((page - 1) * PAGE_SIZE, found.size()), Math.min(page * PAGE_SIZE, found.size()));
	}

	/** The fields both lists share: id, fromid, project, time, total, url (the publisher's avatar). */
	private static Map<String, Object> row(State.Order o, State.User from) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", o.id);
		row.put("fromid", o.uid);
		State.Item cate = StubServer.state().cate(o.cateid);
		row.put("project", cate == null ? "" : cate.name);
		row.put("time", o.starttime);
		row.put("total", State.num(o.total));
		row.put("url", from.avatar);
		return row;
	}

	private static boolean rushed(State.Order o, String uid) {
		for (State.Rush r : o.rush) {
			if (r.mid.equals(uid)) {
				return true;
			}
		}
		return false;
	}

	private static State.Order order(String id, String kind) {
		for (State.Order o : StubServer.state().orders) {
			if (o.id.equals(id) && o.kind.equals(kind)) {
				return o;
			}
		}
		return null;
	}
}
