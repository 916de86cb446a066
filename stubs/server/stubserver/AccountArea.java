// Part of the replacement server of the app (stubs/server, not app code): the actions of account, login, register, settings, help and feedback.
package stubserver;

import java.util.Map;

/** The actions of account, login, register, settings, help and feedback. */
public class AccountArea implements Api {

	@Override
	public void register(Map<String, Handler> routes) {
	}
}
