// Part of the replacement server of the app (stubs/server, not app code): the answer to one action.
package stubserver;

/** Answers one request with the JSON text of the reply (see StubServer.ok/fail/reply). */
public interface Handler {
	String handle(Req req) throws Exception;
}
