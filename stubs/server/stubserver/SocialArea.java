// Part of the replacement server of the app (stubs/server, not app code): the actions of follows.
package stubserver;

import java.util.Map;

/** The actions of follows. */
public class SocialArea implements Api {

	@Override
	public void register(Map<String, Handler> routes) {
	}
}
