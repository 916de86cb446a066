// Part of the replacement server of the app (stubs/server, not app code): the actions of reports and
// location uploads.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** Complaints with their photos (addcomimage, addcom) and the background location upload (togeo). */
public class SystemArea implements Api {

	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("addcomimage", this::addComImage);
		routes.put("addcom", this::addCom);
		routes.put("togeo", this::toGeo);
	}

	/** One photo of a complaint (file field img); data = the image id. */
	private String addComImage(Req req) {
		Req.Upload img = req.files.get("img");
		if (img == null) {
			return StubServer.fail("001", "请上传图片");
		}
		return StubServer.ok(StubServer.state().saveUpload(img));
	}

	/** The complaint: content and img, the ids of its uploaded photos joined by commas. */
	private String addCom(Req req) {
		State s = StubServer.state();
		if (s.user(req.userid()) == null) {
			return StubServer.fail("001", "用户不存在");
		}
		if (req.p("content").isEmpty()) {
			return StubServer.fail("002", "请填写投诉内容");
		}
		for (String id : req.p("img").split(",")) {
			if (!s.images.containsKey(id)) {
				return StubServer.fail("003", "图片不存在");
			}
		}
		Map<String, String> complaint = new LinkedHashMap<String, String>();
		complaint.put("userid", req.userid());
		complaint.put("content", req.p("content"));
		complaint.put("img", req.p("img"));
		complaint.put("time", State.now());
		s.record("complaint", complaint);
		return StubServer.ok("投诉提交成功", "");
	}

	/** The user's last place: kept as the user's position, which the people lists measure from. */
	private String toGeo(Req req) {
		State.User u = StubServer.state().user(req.userid());
		if (u == null) {
			return StubServer.fail("001", "用户不存在");
		}
		u.lat = Double.parseDouble(req.p("latitude"));
		u.lon = Double.parseDouble(req.p("longitude"));
		u.city_id = req.p("cityid");
		return StubServer.ok("");
	}
}
