// Part of the replacement server of the app (stubs/server, not app code): the actions of follows.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The actions of follows: the people a user follows, the people who follow the user, and those
 * who do both.
 */
public class SocialArea implements Api {

	/** Rows per page of the follow grids (IFocusFragment.pagesize). */
	private static final int PAGE_SIZE = 10;

	@Override
	public void register(Map<String, Handler> routes) {
		routes.put("attentionlist", this::attentionList);
		routes.put("toattentionlist", this::toAttentionList);
		routes.put("eachattentionlist", this::eachAttentionList);
	}

	/** The people userid follows, one page of PersonGrid rows. */
	private String attentionList(Req req) {
		return people(req, true, false);
	}

	/** The people who follow userid, one page of PersonGrid rows. */
	private String toAttentionList(Req req) {
		return people(req, false, false);
	}

	/** The people userid follows who follow userid back, one page of PersonGrid rows. */
	private String eachAttentionList(Req req) {
		return people(req, true, true);
	}

	/**
	 * The other ends of userid's follows (mine = userid follows them), newest follow first; each =
	 * only those whose follow goes both ways.
	 */
	private String people(Req req, boolean mine, boolean each) {
		State s = StubServer.state();
		String me = req.p("userid");
		List<State.User> found = new ArrayList<State.User>();
		for (int i = s.follows.size() - 1; i >= 0; i--) {
			State.Follow f = s.follows.get(i);
			if (me.equals(mine ? f.from : f.to) && (!each || follows(s, f.to, f.from))) {
				found.add(s.user(mine ? f.to : f.from));
			}
		}
		int page = req.p("page").isEmpty() ? 1 : Integer.parseInt(req.p("page"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
			rows.add(s.personRow(found.get(i), req.p("latitude"), req.p("longitude")));
		}
		return StubServer.ok(rows);
	}

	private static boolean follows(State s, String from, String to) {
		for (State.Follow f : s.follows) {
			if (f.from.equals(from) && f.to.equals(to)) {
				return true;
			}
		}
		return false;
	}
}
