// Part of the replacement server of the app (stubs/server, not app code): the actions of reports and location uploads.
package stubserver;

import java.util.Map;

/** The actions of reports and location uploads. */
public class SystemArea implements Api {

	@Override
	public void register(Map<String, Handler> routes) {
	}
}
