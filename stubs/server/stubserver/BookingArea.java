// Part of the replacement server of the app (stubs/server, not app code): the actions of booking: reservations, phone lookups, coupons, open requests.
package stubserver;

import java.util.Map;

/** The actions of booking: reservations, phone lookups, coupons, open requests. */
public class BookingArea implements Api {

	@Override
	public void register(Map<String, Handler> routes) {
	}
}
