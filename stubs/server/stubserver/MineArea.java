// Part of the replacement server of the app (stubs/server, not app code): the actions of mine: profile edits, sign-in, photos, identity, star services, levels.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The actions of mine: profile edits, sign-in, photos, identity, star services, levels. */
public class MineArea implements Api {

	/** Points a daily sign-in gives. */
	private static final int SIGN_POINTS = 10;

	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("tosign", this::tosign);
		routes.put("openmember", this::openmember);
		routes.put("openapply", this::openapply);
		routes.put("updateapplyproject", this::updateapplyproject);
		for (String action : new String[] { "updateusername", "updatesignature", "updatecompany", "updateschool",
				"updatelicenseplate", "updateroom", "updateheight", "updateweight", "updateincome", "updatejob",
				"updateregion", "updateinterest", "updatebirthday" }) {
			routes.put(action, this::update);
		}
		routes.put("updateavatar", this::updateavatar);
		routes.put("addmemberimage", this::addmemberimage);
		routes.put("openmemberlevel", this::openmemberlevel);
		routes.put("tosetimagelev", this::tosetimagelev);
		routes.put("delmimg", this::delmimg);
		routes.put("myauth", this::myauth);
		routes.put("imageauth", this::upload);
		routes.put("toauth", this::toauth);
		routes.put("artile&todo=great", this::agreement);
		routes.put("great", this::great);
		routes.put("addgoods", this::addgoods);
		routes.put("updategreat", this::updategreat);
		routes.put("goodsdetail", this::goodsdetail);
		routes.put("addgoodsimage", this::upload);
		routes.put("delgoods", this::delgoods);
		routes.put("midetail", this::midetail);
		routes.put("updateilevel", this::updateilevel);
		routes.put("updatemlevel", this::updatemlevel);
	}

	/** Adds SIGN_POINTS once a day: data = the new points; "001" when already signed in today. */
	private String tosign(Req req) {
		State.User u = StubServer.state().user(req.userid());
		if (u.signdate.equals(State.today())) {
			return StubServer.fail("001", "今天已经签到过了");
		}
		u.signdate = State.today();
		u.integral += SIGN_POINTS;
		return StubServer.ok(String.valueOf(u.integral));
	}

	/** The profile with its photos, the interest, job and region lists (MineActivity, JobActivity, EditCityActivity). */
	private String openmember(Req req) {
		State s = StubServer.state();
		State.User u = s.user(req.userid());
		List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
		for (State.Photo p : s.photos) {
			if (p.uid.equals(u.id)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("id", p.id);
				row.put("url", p.url);
				State.Level l = s.level(p.level);
				row.put("level", l == null ? "" : l.name);
				images.add(row);
			}
		}
		List<Map<String, Object>> jobs = new ArrayList<Map<String, Object>>();
		String job = "";
		for (State.Item j : s.jobs) {
			Map<String, Object> row = idName(j.id, j.name);
			row.put("url", j.url);
			jobs.add(row);
			job = j.id.equals(u.job) ? j.name : job;
		}
		List<Map<String, Object>> regions = new ArrayList<Map<String, Object>>();
		String region = "";
		for (State.City c : s.cities) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("region_name", c.city);
			row.put("region_id", c.id);
			regions.add(row);
			region = c.id.equals(u.region_id) ? c.city : region;
		}
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("avatar", u.avatar);
		d.put("image", images);
		d.put("user_name", u.user_name);
		d.put("birthday", u.birthday);
		d.put("height", u.height);
		d.put("weight", u.weight);
		d.put("signature", u.signature);
		d.put("job", job);
		d.put("company", u.company);
		d.put("school", u.school);
		d.put("region_name", region);
		d.put("income", u.income);
		d.put("interestlist", interests(s, u, false));
		d.put("interest", interests(s, u, true));
		d.put("region", regions);
		d.put("joblist", jobs);
		return StubServer.ok(d);
	}

	/**
	 * The star application's page (ApplyActivity): the profile, the interests (all and mine), the
	 * categories and the chosen projects (the own services until a choice is saved), with the own
	 * service's price where there is one.
	 */
	private String openapply(Req req) {
		State s = StubServer.state();
		State.User u = s.user(req.userid());
		String job = "";
		for (State.Item j : s.jobs) {
			job = j.id.equals(u.job) ? j.name : job;
		}
		String city = "";
		for (State.City c : s.cities) {
			city = c.id.equals(u.region_id) ? c.city : city;
		}
		Map<String, String> prices = new LinkedHashMap<String, String>();
		for (State.Goods g : s.goodsOf(u.id)) {
			prices.put(g.cateid, State.num(g.price));
		}
		List<Map<String, Object>> cates = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> projects = new ArrayList<Map<String, Object>>();
		for (State.Item c : s.cates) {
			cates.add(idName(c.id, c.name));
			if ((u.applyprojects == null ? prices.keySet() : u.applyprojects).contains(c.id)) {
				Map<String, Object> row = idName(c.id, c.name);
				row.put("price", prices.containsKey(c.id) ? prices.get(c.id) : "");
				projects.add(row);
			}
		}
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("avatar", u.avatar);
		d.put("name", u.user_name);
		d.put("birthday", u.birthday);
		d.put("height", u.height);
		d.put("weight", u.weight);
		d.put("sign", u.signature);
		d.put("job", job);
		d.put("company", u.company);
		d.put("school", u.school);
		d.put("city", city);
		d.put("interestlist", interests(s, u, false));
		d.put("myList", interests(s, u, true));
		d.put("projectlist", cates);
		d.put("myProject", projects);
		return StubServer.ok(d);
	}

	/** content = the chosen category ids, comma separated: kept as the application's projects. */
	private String updateapplyproject(Req req) {
		State.User u = StubServer.state().user(req.userid());
		u.applyprojects = new ArrayList<String>();
		for (String id : req.p("content").split(",")) {
			if (!id.isEmpty()) {
				u.applyprojects.add(id);
			}
		}
		return StubServer.ok("保存成功", "");
	}

	/** One profile field, chosen by do, from the form field of the same meaning. */
	private String update(Req req) {
		State.User u = StubServer.state().user(req.userid());
		String action = req.p("do");
		if (action.equals("updateusername")) {
			u.user_name = req.p("username");
		} else if (action.equals("updatesignature")) {
			u.signature = req.p("signature");
		} else if (action.equals("updatecompany")) {
			u.company = req.p("company");
		} else if (action.equals("updateschool")) {
			u.school = req.p("school");
		} else if (action.equals("updatelicenseplate")) {
			u.car = req.p("car");
		} else if (action.equals("updateroom")) {
			u.house = req.p("house");
		} else if (action.equals("updateheight")) {
			u.height = req.p("height");
		} else if (action.equals("updateweight")) {
			u.weight = req.p("weight");
		} else if (action.equals("updateincome")) {
			u.income = req.p("income");
		} else if (action.equals("updatejob")) {
			u.job = req.p("job");
		} else if (action.equals("updateregion")) {
			u.region_id = req.p("region_id");
		} else if (action.equals("updatebirthday")) {
			u.birthday = req.p("birthday");
		} else {
			u.interests = new ArrayList<String>();
			for (String id : req.p("interest").split(",")) {
				if (!id.isEmpty()) {
					u.interests.add(id);
				}
			}
		}
		return StubServer.ok("");
	}

	/** The uploaded avatar becomes the user's: data = {url}. */
	private String updateavatar(Req req) {
		State s = StubServer.state();
		State.User u = s.user(req.userid());
		u.avatar = s.images.get(s.saveUpload(req.files.get("avatar")));
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("url", u.avatar);
		return StubServer.ok(d);
	}

	/** The uploaded img joins the user's album at the lowest level: data = the photo id. */
	private String addmemberimage(Req req) {
		State s = StubServer.state();
		State.Photo p = new State.Photo();
		p.id = s.saveUpload(req.files.get("img"));
		p.uid = req.userid();
		p.url = s.images.get(p.id);
		p.level = s.levels.get(0).id;
		s.photos.add(p);
		return StubServer.ok(p.id);
	}

	/** Keeps an uploaded image (imageauth, addgoodsimage): data = its image id. */
	private String upload(Req req) {
		return StubServer.ok(StubServer.state().saveUpload(req.files.values().iterator().next()));
	}

	/** data = the levels [{id, name, url}]. */
	private String openmemberlevel(Req req) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (State.Level l : StubServer.state().levels) {
			Map<String, Object> row = idName(l.id, l.name);
			row.put("url", l.url);
			list.add(row);
		}
		return StubServer.ok(list);
	}

	/** Sets the level needed to see one of the user's photos (id, level). */
	private String tosetimagelev(Req req) {
		State s = StubServer.state();
		State.Photo p = photo(req.userid(), req.p("id"));
		if (p == null || s.level(req.p("level")) == null) {
			return StubServer.fail("001", "照片或等级不存在");
		}
		p.level = req.p("level");
		return StubServer.ok("");
	}

	/** Deletes one of the user's photos (imageid). */
	private String delmimg(Req req) {
		State.Photo p = photo(req.userid(), req.p("imageid"));
		if (p == null) {
			return StubServer.fail("001", "照片不存在");
		}
		StubServer.state().photos.remove(p);
		return StubServer.ok("");
	}

	/** The identity check's state and what was sent. */
	private String myauth(Req req) {
		State.User u = StubServer.state().user(req.userid());
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("is_cert", u.is_cert);
		d.put("real_name", u.real_name);
		d.put("gender", u.sex);
		d.put("identification", u.identification);
		d.put("idimg", u.idimg);
		d.put("myimg", u.myimg);
		return StubServer.ok(d);
	}

	/** Takes the identity (realname, identification, myimg and idimg image ids) for review. */
	private String toauth(Req req) {
		State s = StubServer.state();
		State.User u = s.user(req.userid());
		u.real_name = req.p("realname");
		u.identification = req.p("identification");
		u.myimg = s.images.get(req.p("myimg"));
		u.idimg = req.p("idimg").isEmpty() ? "" : s.images.get(req.p("idimg"));
		u.is_cert = "1";
		return StubServer.ok("");
	}

	/** The kaka agreement: data = {title, value}. */
	private String agreement(Req req) {
		for (State.Article a : StubServer.state().articles) {
			if (a.id.equals("great")) {
				Map<String, Object> d = new LinkedHashMap<String, Object>();
				d.put("title", a.title);
				d.put("value", a.value);
				return StubServer.ok(d);
			}
		}
		return StubServer.fail("001", "文章不存在");
	}

	/** The user's services (mycate, with price) and the categories not yet offered (cate). */
	private String great(Req req) {
		State s = StubServer.state();
		List<Map<String, Object>> mycate = new ArrayList<Map<String, Object>>();
		List<String> offered = new ArrayList<String>();
		for (State.Goods g : s.goodsOf(req.userid())) {
			Map<String, Object> row = cateRow(s, g.cateid);
			row.put("price", State.num(g.price));
			mycate.add(row);
			offered.add(g.cateid);
		}
		List<Map<String, Object>> cate = new ArrayList<Map<String, Object>>();
		for (State.Item c : s.cates) {
			if (!offered.contains(c.id)) {
				cate.add(cateRow(s, c.id));
			}
		}
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("mycate", mycate);
		d.put("cate", cate);
		return StubServer.ok(d);
	}

	/**
	 * With serve (JSON [{cate_id, cate_name, price}]): the user's services become that list, and a
	 * certified user who offers any becomes a kaka. With cateid: that one service gets price,
	 * description, rate and img (comma image ids).
	 */
	private String addgoods(Req req) {
		State s = StubServer.state();
		String uid = req.userid();
		if (!req.p("cateid").isEmpty()) {
			State.Goods g = goods(s, uid, req.p("cateid"));
			g.price = Double.parseDouble(req.p("price").replace("元", ""));
			g.description = req.p("description");
			g.rate = req.p("rate");
			g.images = new ArrayList<String>();
			for (String id : req.p("img").split(",")) {
				if (s.images.containsKey(id)) {
					g.images.add(s.images.get(id));
				}
			}
			return StubServer.ok("");
		}
		List<Map<String, String>> serve = new Gson().fromJson(req.p("serve"),
				new TypeToken<List<Map<String, String>>>() {}.getType());
		List<String> kept = new ArrayList<String>();
		for (Map<String, String> row : serve) {
			goods(s, uid, row.get("cate_id")).price = Double.parseDouble(row.get("price"));
			kept.add(row.get("cate_id"));
		}
		for (Iterator<State.Goods> it = s.goods.iterator(); it.hasNext();) {
			State.Goods g = it.next();
			if (g.uid.equals(uid) && !kept.contains(g.cateid)) {
				it.remove();
			}
		}
		State.User u = s.user(uid);
		if (u.is_cert.equals("2") && !kept.isEmpty()) {
			u.is_large = "2";
		}
		return StubServer.ok("");
	}


	/** New prices of the user's services: pricelist = JSON [{id (category), price}]. */
	private String updategreat(Req req) {
		State s = StubServer.state();
		List<Map<String, String>> list = new Gson().fromJson(req.p("pricelist"),
				new TypeToken<List<Map<String, String>>>() {}.getType());
		for (Map<String, String> row : list) {
			goods(s, req.userid(), row.get("id")).price = Double.parseDouble(row.get("price"));
		}
		return StubServer.ok("");
	}

	/** One service of the user (cateid): price, the levels (lvlist), rate, description, imglist. */
	private String goodsdetail(Req req) {
		State s = StubServer.state();
		State.Goods g = null;
		for (State.Goods x : s.goodsOf(req.userid())) {
			g = x.cateid.equals(req.p("cateid")) ? x : g;
		}
		List<Map<String, Object>> levels = new ArrayList<Map<String, Object>>();
		for (State.Level l : s.levels) {
			levels.add(idName(l.id, l.name));
		}
		List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
		if (g != null) {
			for (String url : g.images) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("id", imageId(s, url));
				row.put("url", url);
				images.add(row);
			}
		}
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("price", g == null ? "" : State.num(g.price));
		d.put("lvlist", levels);
		d.put("rate", g == null ? "" : g.rate);
		d.put("description", g == null ? "" : g.description);
		d.put("imglist", images);
		return StubServer.ok(d);
	}

	/** Drops the user's service of the category cateid. */
	private String delgoods(Req req) {
		State s = StubServer.state();
		for (State.Goods g : s.goodsOf(req.userid())) {
			if (g.cateid.equals(req.p("cateid"))) {
				s.goods.remove(g);
			}
		}
		return StubServer.ok("");
	}

	/**
	 * The member centre: grade, level (its name), surplus_point (points now), all_point (points the
	 * next level costs), point_rule and list [{l_id, i_num, q_num}] of every level's cost.
	 */
	private String midetail(Req req) {
		State s = StubServer.state();
		State.User u = s.user(req.userid());
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		int next = 0;
		for (State.Level l : s.levels) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("l_id", l.id);
			row.put("i_num", String.valueOf(l.points));
			row.put("q_num", State.num(l.money));
			list.add(row);
			if (next == 0 && Integer.parseInt(l.id) > Integer.parseInt(u.grade)) {
				next = l.points;
			}
		}
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("grade", u.grade);
		d.put("level", s.level(u.grade).name);
		d.put("surplus_point", String.valueOf(u.integral));
		d.put("all_point", String.valueOf(next == 0 ? u.integral : next));
		d.put("point_rule", "每日签到得" + SIGN_POINTS + "积分，积分可用于升级会员等级");
		d.put("list", list);
		return StubServer.ok(d);
	}

	/** Buys the level with points: "002" when the user has too few. */
	private String updateilevel(Req req) {
		State s = StubServer.state();
		State.User u = s.user(req.userid());
		State.Level l = s.level(req.p("level"));
		if (u.integral < l.points) {
			return StubServer.fail("002", "积分不够");
		}
		u.integral -= l.points;
		u.grade = l.id;
		return StubServer.ok("");
	}

	/** Buys the level from the balance, with a ledger line: "002" (data = the balance) when it is too low. */
	private String updatemlevel(Req req) {
		State s = StubServer.state();
		State.User u = s.user(req.userid());
		State.Level l = s.level(req.p("level"));
		if (u.money < l.money) {
			return StubServer.reply("002", "余额不足", State.num(u.money));
		}
		u.money -= l.money;
		u.grade = l.id;
		WalletArea.ledger(u.id, "会员升级", l.money, "0", "", "");
		return StubServer.ok("");
	}

	/** The interests as {id, name} rows: all of them, or (mine) the user's. */
	private static List<Map<String, Object>> interests(State s, State.User u, boolean mine) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (State.Item i : s.interests) {
			if (!mine || u.interests.contains(i.id)) {
				rows.add(idName(i.id, i.name));
			}
		}
		return rows;
	}

	private static Map<String, Object> idName(String id, String name) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", id);
		row.put("name", name);
		return row;
	}

	private static Map<String, Object> cateRow(State s, String cateid) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("cate_id", cateid);
		row.put("cate_name", s.cate(cateid).name);
		return row;
	}

	/** The user's photo of that id, or null. */
	private static State.Photo photo(String uid, String id) {
		for (State.Photo p : StubServer.state().photos) {
			if (p.id.equals(id) && p.uid.equals(uid)) {
				return p;
			}
		}
		return null;
	}

	/** The user's service of the category, made when there is none. */
	private static State.Goods goods(State s, String uid, String cateid) {
		for (State.Goods g : s.goodsOf(uid)) {
			if (g.cateid.equals(cateid)) {
				return g;
			}
		}
		State.Goods g = new State.Goods();
		g.id = s.newId();
		g.uid = uid;
		g.cateid = cateid;
		s.goods.add(g);
		return g;
	}

	/** The image id of a url, given one when the url came with the seed. */
	private static String imageId(State s, String url) {
		for (Map.Entry<String, String> e : s.images.entrySet()) {
			if (e.getValue().equals(url)) {
				return e.getKey();
			}
		}
		String id = s.newId();
		s.images.put(id, url);
		return id;
	}
}
