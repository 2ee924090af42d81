// Part of the backend stand-in (stubs/server): one answer of a handler method, registered with StubServer.on.
package stubserver;

public interface Route {
	/** the response body (JSON text) */
	String answer(Request req) throws Exception;
}
