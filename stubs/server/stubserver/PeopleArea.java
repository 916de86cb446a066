// Part of the replacement server of the app (stubs/server, not app code): the actions of people: profiles, services, photos, search, ads detail.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The actions of people: profiles, services, photos, search, ads detail. */
public class PeopleArea implements Api {

	/** Rows per page of the paged lists (the app's pagesize). */
	private static final int PAGE_SIZE = 10;

	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("openmdetail", this::openmdetail);
		routes.put("goodslist", this::goodslist);
		routes.put("mimage", this::mimage);
		routes.put("search", this::search);
		routes.put("adsdescription", this::adsdescription);
	}

	/** data = the person's profile (mid), interest = [{name}]. */
	private String openmdetail(Req req) {
		State s = StubServer.state();
		State.User u = s.user(req.p("mid"));
		if (u == null) {
			return StubServer.fail("001", "该用户不存在");
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("user_name", u.user_name);
		data.put("birthday", u.birthday);
		data.put("height", u.height);
		data.put("weight", u.weight);
		data.put("signature", u.signature);
		data.put("job", name(s.jobs, u.job));
		data.put("company", u.company);
		data.put("school", u.school);
		State.City region = null;
		for (State.City c : s.cities) {
			if (c.id.equals(u.region_id)) {
				region = c;
			}
		}
		data.put("region_name", region == null ? "" : region.city);
		List<Map<String, Object>> interest = new ArrayList<Map<String, Object>>();
		for (String id : u.interests) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("name", name(s.interests, id));
			interest.add(row);
		}
		data.put("interest", interest);
		return StubServer.ok(data);
	}

	/** data = the person's services: id = category id, pid = the person, goodsid, jieshao = description. */
	private String goodslist(Req req) {
		State s = StubServer.state();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (State.Goods g : s.goodsOf(req.p("mid"))) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", g.cateid);
			row.put("pid", g.uid);
			row.put("goodsid", g.id);
			State.Item cate = s.cate(g.cateid);
			row.put("name", cate == null ? "" : cate.name);
			row.put("price", State.num(g.price));
			row.put("number", String.valueOf(g.number));
			row.put("iscert", g.iscert);
			row.put("jieshao", g.description);
			list.add(row);
		}
		return StubServer.ok(list);
	}

	/** data = one page of the person's photos {url, level, id}; level = the member level needed. */
	private String mimage(Req req) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (State.Photo p : StubServer.state().photos) {
			if (p.uid.equals(req.p("mid"))) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("url", p.url);
				row.put("level", p.level);
				row.put("id", p.id);
				list.add(row);
			}
		}
		return StubServer.ok(page(list, req));
	}

	/** data = one page of the people whose name or signature holds the keyword, nearest first. */
	private String search(Req req) {
		final State s = StubServer.state();
		final String lat = req.p("latitude");
		final String lon = req.p("longitude");
		String keyword = req.p("keyword");
		List<State.User> found = new ArrayList<State.User>();
		for (State.User u : s.users) {
			if (!keyword.isEmpty() && (u.user_name.contains(keyword) || u.signature.contains(keyword))) {
				found.add(u);
			}
		}
		Collections.sort(found, new Comparator<State.User>() {
			@Override
			public int compare(State.User a, State.User b) {
				return Long.compare(State.distance(lat, lon, a), State.distance(lat, lon, b));
			}
		});
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (State.User u : found) {
			rows.add(s.personRow(u, lat, lon));
		}
		return StubServer.ok(page(rows, req));
	}

	/** data = {description (HTML), ads_name} of the banner adsid. */
	private String adsdescription(Req req) {
		for (State.Ad a : StubServer.state().ads) {
			if (a.id.equals(req.p("adsid"))) {
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("description", a.description);
				data.put("ads_name", a.ads_name);
				return StubServer.ok(data);
			}
		}
		return StubServer.fail("001", "广告不存在");
	}

	/** The rows of the page asked for (page, from 1; 1 when absent). */
	private static <T> List<T> page(List<T> rows, Req req) {
		int page = req.p("page").isEmpty() ? 1 : Integer.parseInt(req.p("page"));
		int from = Math.min((page - 1) * PAGE_SIZE, rows.size());
		return new ArrayList<T>(rows.subList(from, Math.min(from + PAGE_SIZE, rows.size())));
	}

	private static String name(List<State.Item> items, String id) {
		for (State.Item i : items) {
			if (i.id.equals(id)) {
				return i.name;
			}
		}
		return "";
	}
}
