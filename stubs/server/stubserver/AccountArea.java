// Part of the replacement server of the app (stubs/server, not app code): the actions of account, login, register, settings, help and feedback.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import cn.jpush.im.android.api.JMessageClient;

/**
 * The actions of account, login, register, settings, help and feedback. An SMS code is "sent" by
 * keeping it in State.codes (the newest one per phone) and writing it to the server's log; a code
 * is used up by the action it confirms.
 */
public class AccountArea implements Api {

	/** The app's IM user names: this prefix and the user id. */
	private static final String IM_PREFIX = "kakayue2016";

	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("login", this::login);
		routes.put("code", this::code);
		routes.put("code&todo=getpwd", this::forgetCode);
		routes.put("getpwd", this::getpwd);
		routes.put("stepreg", this::stepreg);
		routes.put("reg", this::reg);
		routes.put("binding", this::binding);
		routes.put("artile", this::artile);
		routes.put("help", this::help);
		routes.put("feedback", this::feedback);
	}

	/** mobile, password, regid: data = {user_id, grade}. */
	private String login(Req req) {
		State.User u = StubServer.state().userByMobile(req.p("mobile"));
		if (u == null) {
			return StubServer.fail("001", "该手机号尚未注册");
		}
		if (!u.password.equals(req.p("password"))) {
			return StubServer.fail("001", "密码错误");
		}
		u.regid = req.p("regid");
		return StubServer.ok(userData(u));
	}

	/** A code for a number not yet registered (register, rebind). */
	private String code(Req req) {
		if (StubServer.state().userByMobile(req.p("mobile")) != null) {
			return StubServer.fail("001", "该手机号已注册");
		}
		return send(req.p("mobile"));
	}

	/** A code for a registered number (reset password). */
	private String forgetCode(Req req) {
		if (StubServer.state().userByMobile(req.p("mobile")) == null) {
			return StubServer.fail("001", "该手机号尚未注册");
		}
		return send(req.p("mobile"));
	}

	/** mobile, code, password: the new password. */
	private String getpwd(Req req) {
		State.User u = StubServer.state().userByMobile(req.p("mobile"));
		if (u == null) {
			return StubServer.fail("001", "该手机号尚未注册");
		}
		if (!useCode(req.p("mobile"), req.p("code"))) {
			return StubServer.fail("001", "验证码错误");
		}
		u.password = req.p("password");
		chatPassword(u);
		return StubServer.ok("修改成功", "");
	}

	/** Step 1 of the two-step register: checks the number and the code (kept for step 2). */
	private String stepreg(Req req) {
		String mobile = req.p("mobile");
		if (StubServer.state().userByMobile(mobile) != null) {
			return StubServer.fail("001", "该手机号已注册");
		}
		if (!req.p("code").equals(StubServer.state().codes.get(mobile))) {
			return StubServer.fail("001", "验证码错误");
		}
		return StubServer.ok("");
	}

	/**
	 * mobile, code, password, username, gender, birthday, regid (and an avatar file part on the
	 * two-step register): the new user, data = {user_id, grade}.
	 */
	private String reg(Req req) {
		State s = StubServer.state();
		String mobile = req.p("mobile");
		if (s.userByMobile(mobile) != null) {
			return StubServer.fail("001", "该手机号已注册");
		}
		if (!useCode(mobile, req.p("code"))) {
			return StubServer.fail("001", "验证码错误");
		}
		State.User u = new State.User();
		u.id = s.newId();
		u.mobile = mobile;
		u.password = req.p("password");
		u.user_name = req.p("username");
		u.sex = req.p("gender");
		u.birthday = req.p("birthday");
		u.regid = req.p("regid");
		u.city_id = req.p("cityid");
		u.regtime = State.now();
		Req.Upload avatar = req.files.get("avatar");
		if (avatar != null) {
			u.avatar = s.images.get(s.saveUpload(avatar));
		}
		s.users.add(u);
		return StubServer.ok("注册成功", userData(u));
	}

	/** userid, mobile (the new number), password, code: binds the new number. */
	private String binding(Req req) {
		State s = StubServer.state();
		State.User u = s.user(req.userid());
		String mobile = req.p("mobile");
		if (u == null) {
			return StubServer.fail("001", "请先登录");
		}
		if (!u.password.equals(req.p("password"))) {
			return StubServer.fail("001", "密码错误");
		}
		if (s.userByMobile(mobile) != null) {
			return StubServer.fail("001", "该手机号已注册");
		}
		if (!useCode(mobile, req.p("code"))) {
			return StubServer.fail("001", "验证码错误");
		}
		u.mobile = mobile;
		return StubServer.ok("改绑成功", "");
	}

	/** todo = an agreement's id or a help article's id: data = {title, value}. */
	private String artile(Req req) {
		State s = StubServer.state();
		List<State.Article> all = new ArrayList<State.Article>(s.articles);
		all.addAll(s.help);
		for (State.Article a : all) {
			if (a.id.equals(req.p("todo"))) {
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("title", a.title);
				data.put("value", a.value);
				return StubServer.ok(data);
			}
		}
		return StubServer.fail("001", "文章不存在");
	}

	/** data = [{id, name}]: the help centre's articles. */
	private String help(Req req) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (State.Article a : StubServer.state().help) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", a.id);
			row.put("name", a.title);
			list.add(row);
		}
		return StubServer.ok(list);
	}

	/** userid, feedback: kept as a record of kind "feedback". */
	private String feedback(Req req) {
		if (StubServer.state().user(req.userid()) == null) {
			return StubServer.fail("001", "请先登录");
		}
		Map<String, String> r = new LinkedHashMap<String, String>();
		r.put("uid", req.userid());
		r.put("feedback", req.p("feedback"));
		r.put("time", State.now());
		StubServer.state().record("feedback", r);
		return StubServer.ok("提交成功", "");
	}

	/** Makes a new 6-digit code for the number (replacing any older one) and "sends" it. */
	private static String send(String mobile) {
		String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
		StubServer.state().codes.put(mobile, code);
		StubServer.log("SMS to " + mobile + ": 验证码 " + code);
		return StubServer.ok("验证码已发送", "");
	}

	/** Whether code is the newest code sent to the number; a matching code is used up. */
	private static boolean useCode(String mobile, String code) {
		if (code.isEmpty() || !code.equals(StubServer.state().codes.get(mobile))) {
			return false;
		}
		StubServer.state().codes.remove(mobile);
		return true;
	}

	/** Sets the user's IM account (IM_PREFIX + id) to the login password, as the app logs into the chat with it. */
	static void chatPassword(State.User u) {
		JMessageClient.setUserPassword(IM_PREFIX + u.id, u.password);
	}

	private static Map<String, Object> userData(State.User u) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("user_id", u.id);
		data.put("grade", u.grade);
		return data;
	}
}
