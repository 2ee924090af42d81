// Part of the backend stand-in (stubs/server): the methods of approvals (issue 10).
package stubserver;

public class CheckHandlers {

	static void register(StubServer s) {
	}
}
