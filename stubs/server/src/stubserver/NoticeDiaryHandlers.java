// Part of the backend stand-in (stubs/server): the methods of notices and the work diary (issue 6).
package stubserver;

public class NoticeDiaryHandlers {

	static void register(StubServer s) {
	}
}
