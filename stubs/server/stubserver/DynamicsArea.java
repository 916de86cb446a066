// Part of the replacement server of the app (stubs/server, not app code): the actions of dynamics and reviews.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * The actions of dynamics and reviews: the feed, posting with images, likes, tips, comments and
 * replies, the detail, deleting, and the reviews of a person's service. Lists come newest first
 * (the state keeps dynamics and comments in the order they were posted).
 */
public class DynamicsArea implements Api {

	/** Rows per page of the lists (the screens' pagesize). */
	private static final int PAGE_SIZE = 10;

	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("dynamic", this::dynamic);
		routes.put("adddynamicimg", this::addDynamicImg);
		routes.put("adddynamic", this::addDynamic);
		routes.put("tozan", this::toZan);
		routes.put("areward", this::aReward);
		routes.put("dynamicqa", this::dynamicQa);
		routes.put("mydynamicqa", this::myDynamicQa);
		routes.put("adddynamicqa", this::addDynamicQa);
		routes.put("dynamicdetail", this::dynamicDetail);
		routes.put("deldynamic", this::delDynamic);
		routes.put("goodsqa", this::goodsQa);
	}

	/**
	 * With did (a comma list of ids the push receiver stored): those dynamics as PersonDynamiclist
	 * rows, or, for ids of the caller's ledger lines (tips received), DetailList rows. Otherwise one
	 * page of the dynamics of mid (all when empty: the feed; else a person's, for DynamicFragment
	 * and MyDynamicActivity) as PersonDynamiclist rows.
	 */
	private String dynamic(Req req) {
		State s = StubServer.state();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		if (req.params.containsKey("did")) {
			for (String id : new LinkedHashSet<String>(Arrays.asList(req.p("did").split(",")))) {
				State.Dynamic d = find(s, id);
				if (d != null) {
					rows.add(row(s, d, req));
				}
				for (State.Finance f : s.finance) {
					if (f.id.equals(id) && f.uid.equals(req.userid())) {
						Map<String, Object> row = new LinkedHashMap<String, Object>();
						row.put("id", f.id);
						row.put("type", f.type);
						row.put("time", f.time);
						row.put("money", State.num(f.money));
						row.put("symbol", f.symbol);
						rows.add(row);
					}
				}
			}
			return StubServer.ok(rows);
		}
		String mid = req.p("mid");
		for (int i = s.dynamics.size() - 1; i >= 0; i--) {
			State.Dynamic d = s.dynamics.get(i);
			if (mid.isEmpty() || mid.equals(d.uid)) {
				rows.add(row(s, d, req));
			}
		}
		return StubServer.ok(page(rows, req));
	}

	/** Keeps the uploaded image; data = its image id. */
	private String addDynamicImg(Req req) {
		Req.Upload f = req.files.get("image");
		if (f == null) {
			return StubServer.fail("001", "请选择图片");
		}
		return StubServer.ok(StubServer.state().saveUpload(f));
	}

	/** Posts a dynamic of the caller with content and the images of imageid (comma ids). */
	private String addDynamic(Req req) {
		State s = StubServer.state();
		if (s.user(req.userid()) == null) {
			return StubServer.fail("001", "请先登录");
		}
		State.Dynamic d = new State.Dynamic();
		d.id = s.newId();
		d.uid = req.userid();
		d.content = req.p("content");
		d.time = State.now();
		for (String id : req.p("imageid").split(",")) {
			if (s.images.containsKey(id)) {
				d.images.add(s.images.get(id));
			}
		}
		s.dynamics.add(d);
		return StubServer.ok("发布成功", d.id);
	}

	/** Likes the dynamic, or takes the caller's like back; data = "1" when it is now liked. */
	private String toZan(Req req) {
		State.Dynamic d = find(StubServer.state(), req.p("did"));
		if (d == null) {
			return StubServer.fail("001", "动态不存在");
		}
		if (d.zans.remove(req.userid())) {
			return StubServer.ok("0");
		}
		d.zans.add(req.userid());
		return StubServer.ok("1");
	}

	/**
	 * The caller tips the author mid the amount for the dynamic did: it moves from the caller's
	 * balance to the author's, with a ledger line for each. "002" with data {money, paymoney}
	 * when the balance is too low.
	 */
	private String aReward(Req req) {
		State s = StubServer.state();
		State.User from = s.user(req.userid());
		State.User to = s.user(req.p("mid"));
		if (from == null || to == null) {
			return StubServer.fail("001", "用户不存在");
		}
		double amount = Double.parseDouble(req.p("amount"));
		if (from.money < amount) {
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("money", State.num(from.money));
			data.put("paymoney", State.num(amount));
			return StubServer.reply("002", "余额不足，请先充值", data);
		}
		from.money -= amount;
		to.money += amount;
		WalletArea.ledger(from.id, "打赏", amount, "0", "", to.id);
		WalletArea.ledger(to.id, "打赏", amount, "1", "", from.id);
		return StubServer.ok("打赏成功", "");
	}

	/**
	 * One page of the comments of the dynamic did (or the id glued onto do) as ReviewList rows.
	 * The detail screen's first load sends no userid and reads them as data.qa; every other
	 * caller reads data as the list.
	 */
	private String dynamicQa(Req req) {
		State s = StubServer.state();
		String did = req.tail.isEmpty() ? req.p("did") : req.tail;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = s.reviews.size() - 1; i >= 0; i--) {
			State.Review r = s.reviews.get(i);
			if (r.did.equals(did)) {
				rows.add(reviewRow(s, r));
			}
		}
		if (req.params.containsKey("userid")) {
			return StubServer.ok(page(rows, req));
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("qa", page(rows, req));
		return StubServer.ok(data);
	}

	/** The comments on userid's own dynamics, newest first, one page of rows as dynamicqa's (MyReviewActivity). */
	private String myDynamicQa(Req req) {
		State s = StubServer.state();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = s.reviews.size() - 1; i >= 0; i--) {
			State.Review r = s.reviews.get(i);
			State.Dynamic d = find(s, r.did);
			if (d != null && d.uid.equals(req.userid())) {
				rows.add(reviewRow(s, r));
			}
		}
		return StubServer.ok(page(rows, req));
	}

	/** A comment as ReviewListAdapter reads it: name, time, replyname, content, url, userid. */
	private static Map<String, Object> reviewRow(State s, State.Review r) {
		State.User u = s.user(r.uid);
		State.User to = s.user(r.reply);
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("name", u.user_name);
		row.put("time", r.time);
		row.put("replyname", to == null ? "" : to.user_name);
		row.put("content", r.content);
		row.put("url", u.avatar);
		row.put("userid", u.id);
		return row;
	}

	/** Stores the caller's comment on the dynamic did; reply = the id of the user answered, or "". */
	private String addDynamicQa(Req req) {
		State s = StubServer.state();
		if (s.user(req.userid()) == null || find(s, req.p("did")) == null) {
			return StubServer.fail("001", "动态不存在");
		}
		State.Review r = new State.Review();
		r.id = s.newId();
		r.did = req.p("did");
		r.uid = req.userid();
		r.reply = req.p("reply");
		r.content = req.p("content");
		r.time = State.now();
		s.reviews.add(r);
		return StubServer.ok("发表成功", r.id);
	}

	/** The dynamic did with its author: {image:[{image}], avatar, real_name, content, age, gender, distance, add_time, levelurl}. */
	private String dynamicDetail(Req req) {
		State s = StubServer.state();
		State.Dynamic d = find(s, req.p("did"));
		if (d == null) {
			return StubServer.fail("001", "动态不存在");
		}
		State.User u = s.user(d.uid);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("image", images(d));
		data.put("avatar", u.avatar);
		data.put("real_name", u.user_name);
		data.put("content", d.content);
		data.put("age", String.valueOf(State.age(u.birthday)));
		data.put("gender", u.sex);
		data.put("distance", distance(req, u));
		data.put("add_time", d.time);
		data.put("levelurl", s.level(u.grade).url);
		return StubServer.ok(data);
	}

	/** Deletes the caller's dynamic did with its comments. */
	private String delDynamic(Req req) {
		State s = StubServer.state();
		State.Dynamic d = find(s, req.p("did"));
		if (d == null || !d.uid.equals(req.userid())) {
			return StubServer.fail("001", "动态不存在");
		}
		s.dynamics.remove(d);
		for (Iterator<State.Review> it = s.reviews.iterator(); it.hasNext();) {
			if (it.next().did.equals(d.id)) {
				it.remove();
			}
		}
		return StubServer.ok("");
	}

	/** One page of the reviews of the person mid (of the category projectid when given) as ReviewList3 rows. */
	private String goodsQa(Req req) {
		State s = StubServer.state();
		String cate = req.p("projectid");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = s.goodsReviews.size() - 1; i >= 0; i--) {
			State.GoodsReview g = s.goodsReviews.get(i);
			if (g.mid.equals(req.p("mid")) && (cate.isEmpty() || cate.equals(g.cateid))) {
				State.User u = s.user(g.uid);
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("name", u.user_name);
				row.put("time", g.time);
				row.put("content", g.content);
				row.put("url", u.avatar);
				row.put("userid", u.id);
				rows.add(row);
			}
		}
		return StubServer.ok(page(rows, req));
	}

	/** A dynamic as a PersonDynamiclist row seen by the caller (isagree) from latitude/longitude. */
	private static Map<String, Object> row(State s, State.Dynamic d, Req req) {
		State.User u = s.user(d.uid);
		int reviews = 0;
		for (State.Review r : s.reviews) {
			if (r.did.equals(d.id)) {
				reviews++;
			}
		}
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", d.id);
		row.put("pid", u.id);
		row.put("name", u.user_name);
		row.put("avatar", u.avatar);
		row.put("sex", u.sex);
		row.put("age", String.valueOf(State.age(u.birthday)));
		row.put("distance", distance(req, u));
		row.put("time", d.time);
		row.put("url", images(d));
		row.put("content", d.content);
		row.put("isagree", d.zans.contains(req.userid()) ? "1" : "0");
		row.put("zannum", String.valueOf(d.zans.size()));
		row.put("reviewnum", String.valueOf(reviews));
		row.put("levelurl", s.level(u.grade).url);
		return row;
	}

	/** The images as [{image}]. */
	private static List<Map<String, Object>> images(State.Dynamic d) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String url : d.images) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("image", url);
			list.add(m);
		}
		return list;
	}

	/** Metres from the request's latitude/longitude to the user, "0" when they are not sent. */
	private static String distance(Req req, State.User u) {
		long d = State.distance(req.p("latitude"), req.p("longitude"), u);
		return String.valueOf(Math.max(d, 0));
	}

	private static State.Dynamic find(State s, String id) {
		for (State.Dynamic d : s.dynamics) {
			if (d.id.equals(id)) {
				return d;
			}
		}
		return null;
	}

	/** The page (parameter page, from 1) of the rows. */
	private static List<Map<String, Object>> page(List<Map<String, Object>> rows, Req req) {
		int page = req.p("page").isEmpty() ? 1 : Integer.parseInt(req.p("page"));
		return new ArrayList<Map<String, Object>>(rows.subList(Math.min(rows.size(), (page - 1) * PAGE_SIZE),
				Math.min(rows.size(), page * PAGE_SIZE)));
	}
}
