// Part of the backend stand-in (stubs/server): the methods of video monitoring (issue 12).
package stubserver;

public class VideoHandlers {

	static void register(StubServer s) {
	}
}
