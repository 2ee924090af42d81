// Part of the backend stand-in (stubs/server): the methods of the stock (JXC) module (issue 11).
package stubserver;

public class JxcHandlers {

	static void register(StubServer s) {
	}
}
