// Part of the backend stand-in (stubs/server): /Wap/WapGeneralReminderHandler.ashx — heart beat and reminders.
package stubserver;

public class ReminderHandlers {

	static void register(StubServer s) {
		s.on("WapGeneralReminderHandler.ashx", "xintiao", ReminderHandlers::xintiao);
	}

	/** uid (query string) → the user's last heart beat time is kept in users.xintiao */
	static String xintiao(Request r) {
		int n = r.data.update("users", "u_Id", r.p("uid"), "xintiao", Data.now());
		return Json.one("rzt", n > 0 ? "1" : "0");
	}
}
