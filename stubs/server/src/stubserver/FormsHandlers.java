// Part of the backend stand-in (stubs/server): the methods of statistics reports (issue 13).
package stubserver;

public class FormsHandlers {

	static void register(StubServer s) {
	}
}
