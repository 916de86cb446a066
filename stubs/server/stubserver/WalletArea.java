// Part of the replacement server of the app (stubs/server, not app code): the actions of wallet: balance, recharge, withdraw, account, ledger.
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The actions of wallet: balance, recharge, withdraw, account, ledger. A recharge (topay) is kept
 * as a "recharge" record until Alipay's answer (alipayappresult) says it was paid; then the
 * balance grows. A withdrawal takes the money off the balance at once and is kept as a
 * "withdraw" record; both show in the ledger (finance).
 */
public class WalletArea implements Api {

	/** Rows per page of the ledger (MyWalletActivity.pagesize). */
	private static final int PAGE_SIZE = 10;
	private static final Pattern TRADE_NO = Pattern.compile("out_trade_no=\"([^\"]*)\"");

	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("member", this::member);
		routes.put("topay", this::topay);
		routes.put("alipayappresult", this::alipayResult);
		routes.put("towithdraw", this::withdraw);
		routes.put("account", this::account);
		routes.put("toaccount", this::setAccount);
		routes.put("finance", this::finance);
		routes.put("financedetail", this::financeDetail);
	}

	/** Adds a line to a user's ledger: symbol "1" income, "0" expense; other = the user at the other end, or "". */
	static void ledger(String uid, String type, double money, String symbol, String orderid, String other) {
		State s = StubServer.state();
		State.Finance f = new State.Finance();
		f.id = s.newId();
		f.uid = uid;
		f.type = type;
		f.money = money;
		f.symbol = symbol;
		f.time = State.now();
		f.orderid = orderid;
		f.other = other;
		s.finance.add(f);
	}

	/** The Mine tab's and the wallet's header: profile, balance, points, coupons, follows. */
	private String member(Req req) {
		State s = StubServer.state();
		State.User u = s.user(req.userid());
		if (u == null) {
			return StubServer.fail("001", "用户不存在");
		}
		int attention = 0;
		for (State.Follow f : s.follows) {
			if (f.from.equals(u.id)) {
				attention++;
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("avatar", u.avatar);
		data.put("user_name", u.user_name);
		data.put("user_money", State.num(u.money));
		data.put("user_integral", String.valueOf(u.integral));
		data.put("user_coupon", String.valueOf(coupons(u.id)));
		data.put("is_cert", u.is_cert);
		data.put("is_large", u.is_large);
		data.put("istsgin", u.signdate.equals(State.today()) ? "1" : "0");
		data.put("attention", String.valueOf(attention));
		data.put("heat", String.valueOf(u.heat));
		data.put("signature", u.signature);
		data.put("url", "http://app.example/share?uid=" + u.id);
		return StubServer.ok(data);
	}

	/** Starts a recharge of amount by payment 1 (Alipay: the order to sign) or 2 (WeChat: the prepay). */
	private String topay(Req req) throws Exception {
		State s = StubServer.state();
		String sn = "R" + s.newId();
		Map<String, String> r = new LinkedHashMap<String, String>();
		r.put("order_sn", sn);
		r.put("uid", req.userid());
		r.put("amount", req.p("amount"));
		r.put("payment", req.p("payment"));
		r.put("paid", "0");
		s.record("recharge", r);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		if (req.p("payment").equals("2")) {
			data.put("appid", "wanshen");
			data.put("partnerid", "wanshen-partner");
			data.put("prepayid", sn);
			data.put("noncestr", Long.toHexString(System.nanoTime()));
			data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			data.put("package", "Sign=WXPay");
			data.put("sign", md5(data.toString()));
		} else {
			data.put("title", "余额充值");
			data.put("body", "玩神余额充值" + req.p("amount") + "元");
			data.put("total", req.p("amount"));
			data.put("order_sn", sn);
		}
		return StubServer.ok(data);
	}

	/** Alipay's answer as the app got it: a paid answer ends with success="true"; its trade is credited once. */
	private String alipayResult(Req req) {
		String result = req.p("result");
		Matcher m = TRADE_NO.matcher(result);
		List<Map<String, String>> recharges = StubServer.state().records.get("recharge");
		if (m.find() && result.contains("success=\"true\"") && recharges != null) {
			for (Map<String, String> r : recharges) {
				if (r.get("order_sn").equals(m.group(1)) && r.get("uid").equals(req.userid()) && r.get("paid").equals("0")) {
					r.put("paid", "1");
					double amount = Double.parseDouble(r.get("amount"));
					StubServer.state().user(req.userid()).money += amount;
					ledger(req.userid(), "充值", amount, "1", "", "");
				}
			}
		}
		return StubServer.ok("");
	}

	/** Asks to withdraw money (all of the balance when none is given) to the user's account. */
	private String withdraw(Req req) {
		State.User u = StubServer.state().user(req.userid());
		if (u.account == null) {
			return StubServer.fail("002", "尚未设置提现账号");
		}
		double money = req.p("money").isEmpty() ? u.money : Double.parseDouble(req.p("money"));
		if (money > u.money) {
			return StubServer.fail("001", "账户余额不足");
		}
		u.money -= money;
		ledger(u.id, "提现", money, "0", "", "");
		Map<String, String> w = new LinkedHashMap<String, String>();
		w.put("uid", u.id);
		w.put("money", State.num(money));
		w.put("account", u.account.account);
		w.put("time", State.now());
		StubServer.state().record("withdraw", w);
		return StubServer.ok("申请提交成功", "");
	}

	/** The withdraw account, "002" when none is set. */
	private String account(Req req) {
		State.Account a = StubServer.state().user(req.userid()).account;
		if (a == null) {
			return StubServer.fail("002", "尚未设置提现账号");
		}
		return StubServer.ok(a);
	}

	private String setAccount(Req req) {
		State.Account a = new State.Account();
		a.acctype = req.p("acctype");
		a.account = req.p("account");
		a.user_name = req.p("username");
		a.bank = req.p("bank");
		StubServer.state().user(req.userid()).account = a;
		return StubServer.ok("提现账号设置成功", "");
	}

	/** The wallet: balance, points, coupons and one page of the ledger, newest first. */
	private String finance(Req req) {
		State s = StubServer.state();
		State.User u = s.user(req.userid());
		List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
		for (State.Finance f : s.finance) {
			if (f.uid.equals(u.id)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("id", f.id);
				row.put("type", f.type);
				row.put("time", f.time);
				row.put("money", State.num(f.money));
				row.put("symbol", f.symbol);
				lines.add(0, row);
			}
		}
		int page = req.p("page").isEmpty() ? 1 : Integer.parseInt(req.p("page"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("money", State.num(u.money));
		data.put("integral", String.valueOf(u.integral));
		data.put("coupon", String.valueOf(coupons(u.id)));
		data.put("list", lines.subList(Math.min((page - 1) * PAGE_SIZE, lines.size()), Math.min(page * PAGE_SIZE, lines.size())));
		return StubServer.ok(data);
	}

	/** One ledger line; list = the order it paid for (cate_name, address, start_time, num), if any. */
	private String financeDetail(Req req) {
		State s = StubServer.state();
		for (State.Finance f : s.finance) {
			if (f.id.equals(req.p("logid")) && f.uid.equals(req.userid())) {
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("user_money", State.num(f.money));
				data.put("change_type", f.symbol);
				data.put("user_name", s.user(f.other.isEmpty() ? f.uid : f.other).user_name);
				data.put("change_time", f.time);
				data.put("come_type", f.type);
				Map<String, String> order = new LinkedHashMap<String, String>();
				for (State.Order o : s.orders) {
					if (o.id.equals(f.orderid)) {
						State.Item cate = s.cate(o.cateid);
						order.put("cate_name", cate == null ? "" : cate.name);
						order.put("address", o.address);
						order.put("start_time", o.starttime);
						order.put("num", String.valueOf(o.num));
					}
				}
				data.put("list", order);
				return StubServer.ok(data);
			}
		}
		return StubServer.fail("001", "记录不存在");
	}

	/** How many unused coupons the user holds. */
	private static int coupons(String uid) {
		int n = 0;
		for (State.Coupon c : StubServer.state().coupons) {
			if (c.uid.equals(uid) && !c.used) {
				n++;
			}
		}
		return n;
	}

	private static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032X", new BigInteger(1, d));
	}
}
