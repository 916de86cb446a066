// Part of the replacement server of the app (stubs/server, not app code): one area of endpoints.
package stubserver;

import java.util.Map;

/**
 * An area of the protocol: puts its handlers into the routes, keyed by the request's do value
 * (or "do&todo=T" for an action told apart by todo). StubServer lists the areas.
 */
public interface Api {
	void register(Map<String, Handler> routes);
}
