// Part of the replacement server of the app (stubs/server, not app code): the actions of find: activities, grabbing and open orders.
package stubserver;

import java.util.Map;

/** The actions of find: activities, grabbing and open orders. */
public class FindArea implements Api {

	@Override
	public void register(Map<String, Handler> routes) {
	}
}
