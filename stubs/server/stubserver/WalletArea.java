// Part of the replacement server of the app (stubs/server, not app code): the actions of wallet: balance, recharge, withdraw, account, ledger.
package stubserver;

import java.util.Map;

/** The actions of wallet: balance, recharge, withdraw, account, ledger. */
public class WalletArea implements Api {

	@Override
	public void register(Map<String, Handler> routes) {
	}
}
