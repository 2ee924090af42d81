// Part of the backend stand-in (stubs/server): /Wap/ClientHandler.ashx — the customer-order login.
package stubserver;

import java.util.Map;

public class ClientHandlers {

	static void register(StubServer s) {
		s.on("ClientHandler.ashx", "login", ClientHandlers::login);
	}

	/** Cmgt_Acct, Cmgt_Pwd → bool "0" unknown, "2" wrong password, "1" with Cmgt_Id, Cmgt_CmpNmAbbreviation */
	static String login(Request r) {
		Map<String, String> c = r.data.findOne("customers", "Cmgt_Acct", r.p("Cmgt_Acct").trim());
		if (c == null) {
			return Json.one("bool", "0");
		}
		if (!c.get("Cmgt_Pwd").equals(r.p("Cmgt_Pwd"))) {
			return Json.one("bool", "2");
		}
		return Json.one("bool", "1",
				"Cmgt_Id", c.get("Cmgt_Id"),
				"Cmgt_Acct", c.get("Cmgt_Acct"),
				"Cmgt_CmpNm", c.get("Cmgt_CmpNm"),
				"Cmgt_CmpNmAbbreviation", c.get("Cmgt_CmpNmAbbreviation"));
	}
}
