// Part of the replacement server of the app (stubs/server, not app code): everything the server
// knows, in memory, seeded from stubs/seed.json (system property stub.seed). The seed's fields
// have the names of the fields below.
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server's state. Handlers read and change it under the server's lock. */
public class State {

	public static class Version {
		public String app_version;
		public String app_url;
	}

	public static class City {
		public String id;
		public String city;
		public double lat;
		public double lon;
	}

	/** A project category, an interest or a job (url = icon). */
	public static class Item {
		public String id;
		public String name;
		public String url = "";
	}

	/** A filter option: a value v matches when min <= v < max (age in years, distance in km, price). */
	public static class Option {
		public String id;
		public String name;
		public double min;
		public double max;
	}

	/** A member grade; also the visibility level of a photo. points/money: the cost to upgrade to it. */
	public static class Level {
		public String id;
		public String name;
		public String url;
		public int points;
		public double money;
	}

	/** A withdraw account: acctype "1" alipay, "0" bank. */
	public static class Account {
		public String acctype;
		public String account;
		public String user_name;
		public String bank = "";
	}

	public static class User {
		public String id;
		public String mobile;
		/** As the app sends it (plain text). */
		public String password;
		public String user_name = "";
		/** "1" male, "2" female. */
		public String sex = "1";
		/** yyyy-MM-dd; the age is computed from it. */
		public String birthday = "";
		public String avatar = "";
		public String city_id = "";
		public double lat;
		public double lon;
		public int heat;
		/** Member level id (Level). */
		public String grade = "1";
		public double money;
		public int integral;
		/** "2" = a kaka (大咖), anything else = an ordinary user. */
		public String is_large = "1";
		/** "0" none, "1" under review, "2" certified, "3" rejected. */
		public String is_cert = "0";
		public String signature = "";
		/** Job id (Item of jobs). */
		public String job = "";
		public String company = "";
		public String school = "";
		/** Home city id (City). */
		public String region_id = "";
		public String height = "";
		public String weight = "";
		public String income = "";
		public String car = "";
		public String house = "";
		public List<String> interests = new ArrayList<String>();
		/** Category ids chosen on the star application (ApplyProjectActivity); null until saved. */
		public List<String> applyprojects;
		/** yyyy-MM-dd HH:mm:ss */
		public String regtime = "";
		/** Day of the last sign-in, yyyy-MM-dd. */
		public String signdate = "";
		public String real_name = "";
		public String identification = "";
		public String idimg = "";
		public String myimg = "";
		/** View-phone tickets: the allowance and what is left. */
		public int looks_total;
		public int looks;
		/** Ids of the people whose phone this user unlocked. */
		public List<String> looked = new ArrayList<String>();
		/** null until set. */
		public Account account;
		public String regid = "";
	}

	/** A service a person offers in one category. */
	public static class Goods {
		public String id;
		public String uid;
		public String cateid;
		public double price;
		public String description = "";
		/** Level id a buyer needs. */
		public String rate = "1";
		/** "2" = certified. */
		public String iscert = "0";
		/** Orders served. */
		public int number;
		public List<String> images = new ArrayList<String>();
	}

	public static class Photo {
		public String id;
		public String uid;
		public String url;
		/** Level id needed to see it. */
		public String level = "1";
	}

	public static class Dynamic {
		public String id;
		public String uid;
		public String content = "";
		public String time;
		public List<String> images = new ArrayList<String>();
		/** Ids of the users who liked it. */
		public List<String> zans = new ArrayList<String>();
	}

	/** A comment on a dynamic; reply = id of the user answered, or "". */
	public static class Review {
		public String id;
		public String did;
		public String uid;
		public String reply = "";
		public String content;
		public String time;
	}

	/** A review of a person's service after an order; rank 1-5, 0 = a complaint. */
	public static class GoodsReview {
		public String id;
		public String mid;
		public String cateid;
		public String uid;
		public String orderid = "";
		public String content;
		public int rank;
		public String time;
	}

	/** A kaka who grabbed an order, with the state of the grab. */
	public static class Rush {
		public String mid;
		public String status = "0";
	}

	/**
	 * An order. kind: "order" published to all kakas (toaddorder), "direct" to one person
	 * (tomaddorder), "activity" published by a kaka for users to join (usertoaddorder).
	 */
	public static class Order {
		public String id;
		public String kind;
		public String uid;
		/** The kaka serving it, "0" while none. */
		public String kid = "0";
		public String cateid;
		public String goodsid = "";
		public String address = "";
		public double lat;
		public double lon;
		public String starttime = "";
		/** Hours. */
		public int num;
		/** Unit price. */
		public double m;
		public double total;
		public String content = "";
		public List<String> images = new ArrayList<String>();
		public String status = "0";
		public String cid = "";
		/** Who may take an open request: the index of UIDATA.ReserveDelivery, as text. */
		public String touser = "";
		public List<Rush> rush = new ArrayList<Rush>();
		/** Users who joined an activity. */
		public List<String> joins = new ArrayList<String>();
		public String addtime = "";
		public String refund_content = "";
		public List<String> refund_images = new ArrayList<String>();
	}

	public static class Coupon {
		public String id;
		public String uid;
		public double money;
		/** Least order total it applies to. */
		public double condition;
		/** Last day, yyyy-MM-dd. */
		public String time;
		public boolean used;
	}

	public static class Follow {
		public String from;
		public String to;
	}

	/** A banner; id is the featured person's user id. */
	public static class Ad {
		public String id;
		public String image;
		public String ads_name;
		public String description;
		public String city_id;
	}

	/** An article (agreement or help text); value is HTML. */
	public static class Article {
		public String id;
		public String title;
		public String value;
	}

	/** A line of a user's ledger: symbol "1" = income, "0" = expense; type = what it was (充值, 订单, 打赏...). */
	public static class Finance {
		public String id;
		public String uid;
		public String type;
		public double money;
		public String symbol;
		public String time;
		public String orderid = "";
		/** The other user of the line (the tipper or the tipped, the kaka of an order), or "". */
		public String other = "";
	}

	public Version version;
	public List<City> cities = new ArrayList<City>();
	public List<Item> cates = new ArrayList<Item>();
	public List<Option> ages = new ArrayList<Option>();
	public List<Option> distances = new ArrayList<Option>();
	public List<Option> prices = new ArrayList<Option>();
	public List<Item> interests = new ArrayList<Item>();
	public List<Item> jobs = new ArrayList<Item>();
	public List<Level> levels = new ArrayList<Level>();
	public List<User> users = new ArrayList<User>();
	public List<Goods> goods = new ArrayList<Goods>();
	public List<Photo> photos = new ArrayList<Photo>();
	public List<Dynamic> dynamics = new ArrayList<Dynamic>();
	public List<Review> reviews = new ArrayList<Review>();
	public List<GoodsReview> goodsReviews = new ArrayList<GoodsReview>();
	public List<Order> orders = new ArrayList<Order>();
	public List<Coupon> coupons = new ArrayList<Coupon>();
	public List<Follow> follows = new ArrayList<Follow>();
	public List<Ad> ads = new ArrayList<Ad>();
	/** Agreements by id: protocol, great, aboutus, disputes, help. */
	public List<Article> articles = new ArrayList<Article>();
	/** The help centre's articles. */
	public List<Article> help = new ArrayList<Article>();
	public List<Finance> finance = new ArrayList<Finance>();

	/** SMS codes sent, by phone number. */
	public Map<String, String> codes = new HashMap<String, String>();
	/** Uploaded files by name (served at FILES + name). */
	public Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** Urls of uploaded images by image id. */
	public Map<String, String> images = new HashMap<String, String>();
	/** What the server only keeps (feedback, complaints, withdrawals, payments, tracks...), by kind. */
	public Map<String, List<Map<String, String>>> records = new HashMap<String, List<Map<String, String>>>();

	/** Base url of uploaded files. */
	public static final String FILES = "http://files.example/upload/";

	private int lastId = 10000;

	static State load(String path) throws IOException {
		Reader in = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8);
		try {
			return new Gson().fromJson(in, State.class);
		} finally {
			in.close();
		}
	}

	/** A new id, unique over everything (the seed's ids stay below 10000). */
	public String newId() {
		return String.valueOf(++lastId);
	}

	/** Now as yyyy-MM-dd HH:mm:ss. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Today as yyyy-MM-dd. */
	public static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** An amount as the app shows it: 88, 12.5, 0. */
	public static String num(double v) {
		return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
	}

	/** Age in whole years from yyyy-MM-dd, 0 when unknown. */
	public static int age(String birthday) {
		try {
			Calendar b = Calendar.getInstance();
			b.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
			if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
				age--;
			}
			return age;
		} catch (ParseException e) {
			return 0;
		}
	}

	/** Metres from (lat, lon) given as the app sends them to the user's place; -1 when not given. */
	public static long distance(String lat, String lon, User u) {
		if (lat.isEmpty() || lon.isEmpty()) {
			return -1;
		}
		double la1 = Math.toRadians(Double.parseDouble(lat));
		double la2 = Math.toRadians(u.lat);
		double dla = la2 - la1;
		double dlo = Math.toRadians(u.lon - Double.parseDouble(lon));
		double a = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
		return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	public User user(String id) {
		for (User u : users) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		return null;
	}

	public User userByMobile(String mobile) {
		for (User u : users) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	public Item cate(String id) {
		for (Item c : cates) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	public Level level(String id) {
		for (Level l : levels) {
			if (l.id.equals(id)) {
				return l;
			}
		}
		return null;
	}

	/** The person's services. */
	public List<Goods> goodsOf(String uid) {
		List<Goods> list = new ArrayList<Goods>();
		for (Goods g : goods) {
			if (g.uid.equals(uid)) {
				list.add(g);
			}
		}
		return list;
	}

	/** A person as a PersonGrid item (JSONDATA.PersonGrid), with the distance from (lat, lon) in metres. */
	public Map<String, Object> personRow(User u, String lat, String lon) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", u.id);
		row.put("name", u.user_name);
		row.put("url", u.avatar);
		row.put("heat", String.valueOf(u.heat));
		long d = distance(lat, lon, u);
		row.put("distance", d < 0 ? "" : String.valueOf(d));
		return row;
	}

	/** Keeps an uploaded image: returns its new image id; its url is images.get(id). */
	public String saveUpload(Req.Upload f) {
		String id = newId();
		String name = id + "-" + f.filename.replaceAll("[^A-Za-z0-9._-]", "_");
		uploads.put(name, f.data);
		images.put(id, FILES + name);
		return id;
	}

	/** Adds a record of the given kind (feedback, complaint, withdraw, ...). */
	public void record(String kind, Map<String, String> fields) {
		List<Map<String, String>> list = records.get(kind);
		if (list == null) {
			list = new ArrayList<Map<String, String>>();
			records.put(kind, list);
		}
		list.add(fields);
	}
}
