// Part of the replacement server of the app (stubs/server, not app code): the actions of mine: profile edits, sign-in, photos, identity, star services, levels.
package stubserver;

import java.util.Map;

/** The actions of mine: profile edits, sign-in, photos, identity, star services, levels. */
public class MineArea implements Api {

	@Override
	public void register(Map<String, Handler> routes) {
	}
}
