// Part of the backend stand-in (stubs/server): /Wap/WapUserHandler.ashx — staff login, password change, logout.
package stubserver;

import java.util.Map;

public class UserHandlers {

	static void register(StubServer s) {
		s.on("WapUserHandler.ashx", "login", UserHandlers::login);
		s.on("WapUserHandler.ashx", "rePwd", UserHandlers::rePwd);
		s.on("WapUserHandler.ashx", "Close", UserHandlers::close);
	}

	/** jNum, pwd → rzt "0" unknown user, "2" wrong password, "1" with the user's fields (LoginHttp.loginCheck) */
	static String login(Request r) {
		Map<String, String> u = r.data.findOne("users", "jNum", r.p("jNum"));
		if (u == null) {
			return Json.one("rzt", "0");
		}
		if (!u.get("pwd").equals(r.p("pwd"))) {
			return Json.one("rzt", "2");
		}
		r.data.update("users", "u_Id", u.get("u_Id"), "online", "1", "loginTime", Data.now());
		return Json.one("rzt", "1",
				"idate", Integer.parseInt(r.data.setting("idate")),
				"u_Id", u.get("u_Id"),
				"UNm", u.get("UNm"),
				"depNm", u.get("depNm"),
				"depId", u.get("depId"),
				"x", u.get("x"),
				"y", u.get("y"),
				"MenuRole", u.get("MenuRole"));
	}

	/** uid, pwd (the new one) → rzt "1" stored, "0" unknown user */
	static String rePwd(Request r) {
		int n = r.data.update("users", "u_Id", r.p("uid"), "pwd", r.p("pwd"));
		return Json.one("rzt", n > 0 ? "1" : "0");
	}

	/** uid → the user is offline; the app ignores the answer */
	static String close(Request r) {
		int n = r.data.update("users", "u_Id", r.p("uid"), "online", "0", "closeTime", Data.now());
		return Json.one("rzt", n > 0 ? "1" : "0");
	}
}
