// Part of the replacement server of the app (stubs/server, not app code): the actions of dynamics and reviews.
package stubserver;

import java.util.Map;

/** The actions of dynamics and reviews. */
public class DynamicsArea implements Api {

	@Override
	public void register(Map<String, Handler> routes) {
	}
}
