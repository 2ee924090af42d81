// Part of the backend stand-in (stubs/server): the methods of reports (issue 9).
package stubserver;

public class ReportHandlers {

	static void register(StubServer s) {
	}
}
