// Part of the backend stand-in (stubs/server): the methods of sign-in, staff and car maps (issue 5).
package stubserver;

public class MapHandlers {

	static void register(StubServer s) {
	}
}
