// Part of the replacement server of the app (stubs/server, not app code): the actions of orders: lists, detail, confirm, refund, review, rush.
package stubserver;

import java.util.Map;

/** The actions of orders: lists, detail, confirm, refund, review, rush. */
public class OrdersArea implements Api {

	@Override
	public void register(Map<String, Handler> routes) {
	}
}
