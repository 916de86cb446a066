// Part of the replacement server of the app (stubs/server, not app code): the start screens'
// actions: opencity, index (people), filter, ads, app (version).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Cities, the people grid with its filter options, the banner and the version check. */
public class StartArea implements Api {

	/** Rows per page of the people grid (PersonFragment.pagesize). */
	private static final int PAGE_SIZE = 10;

	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("opencity", this::openCity);
		routes.put("index", this::index);
		routes.put("filter", this::filter);
		routes.put("ads", this::ads);
		routes.put("app", this::app);
	}

	/** data = [{city, id}] (JSONDATA.CityList). */
	private String openCity(Req req) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (State.City c : StubServer.state().cities) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("city", c.city);
			row.put("id", c.id);
			list.add(row);
		}
		return StubServer.ok(list);
	}

	/**
	 * The people of the city (cityid; all when empty) who pass the filters (gender, age, price,
	 * cateid, distance: option ids, "0" or "" = all, price and cateid comma lists), ordered by
	 * stype (1 nearest to latitude/longitude, 2 highest heat, 3 newest) and then by sortby (1
	 * certified first, 2 highest heat first), one page of PAGE_SIZE.
	 */
	private String index(Req req) {
		final State s = StubServer.state();
		final String lat = req.p("latitude");
		final String lon = req.p("longitude");
		String city = req.p("cityid");
		String gender = req.p("gender");
		State.Option age = option(s.ages, req.p("age"));
		State.Option distance = option(s.distances, req.p("distance"));
		List<String> prices = ids(req.p("price"));
		List<String> cates = ids(req.p("cateid"));
		List<State.User> found = new ArrayList<State.User>();
		for (State.User u : s.users) {
			if (!city.isEmpty() && !city.equals(u.city_id)) {
				continue;
			}
			if ((gender.equals("1") || gender.equals("2")) && !gender.equals(u.sex)) {
				continue;
			}
			if (age != null && !in(age, State.age(u.birthday))) {
				continue;
			}
			long d = State.distance(lat, lon, u);
			if (distance != null && d >= 0 && !in(distance, d / 1000.0)) {
				continue;
			}
			if (!cates.isEmpty() || !prices.isEmpty()) {
				boolean offers = false;
				for (State.Goods g : s.goodsOf(u.id)) {
					offers |= (cates.isEmpty() || cates.contains(g.cateid)) && priceIn(s, prices, g.price);
				}
				if (!offers) {
					continue;
				}
			}
			found.add(u);
		}
		String stype = req.p("stype");
		if (stype.equals("2")) {
			Collections.sort(found, byHeat());
		} else if (stype.equals("3")) {
			Collections.sort(found, new Comparator<State.User>() {
				@Override
				public int compare(State.User a, State.User b) {
					return b.regtime.compareTo(a.regtime);
				}
			});
		} else if (!lat.isEmpty() && !lon.isEmpty()) {
			Collections.sort(found, new Comparator<State.User>() {
				@Override
				public int compare(State.User a, State.User b) {
					return Long.compare(State.distance(lat, lon, a), State.distance(lat, lon, b));
				}
			});
		}
		String sortby = req.p("sortby");
		if (sortby.equals("1")) {
			Collections.sort(found, new Comparator<State.User>() {
				@Override
				public int compare(State.User a, State.User b) {
					return Boolean.compare(!a.is_cert.equals("2"), !b.is_cert.equals("2"));
				}
			});
		} else if (sortby.equals("2")) {
			Collections.sort(found, byHeat());
		}
		int page = req.p("page").isEmpty() ? 1 : Integer.parseInt(req.p("page"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
			rows.add(s.personRow(found.get(i), lat, lon));
		}
		return StubServer.ok(rows);
	}

	/** data = {cate, age, distance, price}: lists of {id, name}, each led by 全部 (id 0). */
	private String filter(Req req) {
		State s = StubServer.state();
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		List<Map<String, Object>> cate = new ArrayList<Map<String, Object>>();
		cate.add(idName("0", "全部"));
		for (State.Item c : s.cates) {
			cate.add(idName(c.id, c.name));
		}
		data.put("cate", cate);
		data.put("age", options(s.ages));
		data.put("distance", options(s.distances));
		data.put("price", options(s.prices));
		return StubServer.ok(data);
	}

	/** data = [{image, id}]: the banners of the city (all when cityid is empty). */
	private String ads(Req req) {
		String city = req.p("cityid");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (State.Ad a : StubServer.state().ads) {
			if (city.isEmpty() || city.equals(a.city_id)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("image", a.image);
				row.put("id", a.id);
				list.add(row);
			}
		}
		return StubServer.ok(list);
	}

	/**
	 * The current version: MainActivity reads data.app_version and data.app_url, VersionView the
	 * same two at the top level, so both are sent.
	 */
	private String app(Req req) {
		State.Version v = StubServer.state().version;
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("app_version", v.app_version);
		data.put("app_url", v.app_url);
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("code", "000");
		r.put("message", "");
		r.put("data", data);
		r.putAll(data);
		return StubServer.json(r);
	}

	private static Comparator<State.User> byHeat() {
		return new Comparator<State.User>() {
			@Override
			public int compare(State.User a, State.User b) {
				return Integer.compare(b.heat, a.heat);
			}
		};
	}

	/** The ids of a comma list; empty when it is empty or holds 0 (全部). */
	private static List<String> ids(String list) {
		List<String> ids = new ArrayList<String>();
		for (String id : list.split(",")) {
			if (id.equals("0")) {
				return new ArrayList<String>();
			}
			if (!id.isEmpty()) {
				ids.add(id);
			}
		}
		return ids;
	}

	private static State.Option option(List<State.Option> options, String id) {
		for (State.Option o : options) {
			if (o.id.equals(id)) {
				return o;
			}
		}
		return null;
	}

	private static boolean in(State.Option o, double v) {
		return o.min <= v && v < o.max;
	}

	/** Whether the price falls in one of the price options (any price when none is chosen). */
	private static boolean priceIn(State s, List<String> priceIds, double price) {
		for (String id : priceIds) {
			State.Option o = option(s.prices, id);
			if (o != null && in(o, price)) {
				return true;
			}
		}
		return priceIds.isEmpty();
	}

	private static List<Map<String, Object>> options(List<State.Option> options) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(idName("0", "全部"));
		for (State.Option o : options) {
			list.add(idName(o.id, o.name));
		}
		return list;
	}

	private static Map<String, Object> idName(String id, String name) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", id);
		row.put("name", name);
		return row;
	}
}
