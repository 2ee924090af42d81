// Part of the backend stand-in (stubs/server): /Wap/WapUserMapHandler.ashx — staff positions (table locus).
package stubserver;

public class UserMapHandlers {

	static void register(StubServer s) {
		s.on("WapUserMapHandler.ashx", "InMapUserLocus", UserMapHandlers::inMapUserLocus);
	}

	/** u_id, uname, x (lng), y (lat) (query string) → one more point of the user's track */
	static String inMapUserLocus(Request r) {
		r.data.insert("locus", "id", r.data.nextId("locus", "id"), "u_id", r.p("u_id"), "uname", r.p("uname"),
				"x", r.p("x"), "y", r.p("y"), "time", Data.now());
		return Json.one("rzt", "1");
	}
}
