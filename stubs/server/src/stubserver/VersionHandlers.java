// Part of the backend stand-in (stubs/server): /Wap/DataProcessing.ashx (port 5032) — the app version check.
package stubserver;

public class VersionHandlers {

	static void register(StubServer s) {
		s.on("DataProcessing.ashx", VersionHandlers::data);
	}

	/** GET id=22 → [{version, url}]; version and apk name come from the settings table */
	static String data(Request r) {
		if (!r.p("id").equals("22")) {
			System.err.println("stub server: no answer for DataProcessing.ashx id=" + r.p("id"));
			return "[]";
		}
		return Json.one("version", r.data.setting("version"),
				"url", r.base + "/Upload/" + r.data.setting("apk"));
	}
}
