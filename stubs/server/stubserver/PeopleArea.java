// Part of the replacement server of the app (stubs/server, not app code): the actions of people: profiles, services, photos, search, ads detail.
package stubserver;

import java.util.Map;

/** The actions of people: profiles, services, photos, search, ads detail. */
public class PeopleArea implements Api {

	@Override
	public void register(Map<String, Handler> routes) {
	}
}
