// Part of the backend stand-in (stubs/server): /Wap/WapFlowHandler.ashx — approvals (table flows).
package stubserver;

public class FlowHandlers {

	static void register(StubServer s) {
		s.on("WapFlowHandler.ashx", "adcount", FlowHandlers::adcount);
	}

	/** uid, adstate ("0" = waiting) → [{rzt: the number of flows at this approver in that state}] */
	static String adcount(Request r) {
		int n = r.data.find("flows", "adUid", r.p("uid"), "adstate", r.p("adstate")).size();
		return Json.one("rzt", String.valueOf(n));
	}
}
