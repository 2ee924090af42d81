// Part of the backend stand-in (stubs/server): /Wap/WapUserMapHandler.ashx — staff positions (table locus).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class UserMapHandlers {

	static void register(StubServer s) {
		s.on("WapUserMapHandler.ashx", "InMapUserLocus", UserMapHandlers::inMapUserLocus);
		s.on("WapUserMapHandler.ashx", "usrm", UserMapHandlers::usrm);
		s.on("WapUserMapHandler.ashx", "DisplayDepartment", UserMapHandlers::displayDepartment);
	}

	/** the time of a map point: yyyy-MM-dd HH:mm:ss (no "/": a "/" in a marker title is taken for a phone number) */
	static String mapNow() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** u_id, uname, x (lng), y (lat) (query string) → one more point of the user's track */
	static String inMapUserLocus(Request r) {
		r.data.insert("locus", "id", r.data.nextId("locus", "id"), "u_id", r.p("u_id"), "uname", r.p("uname"),
				"x", r.p("x"), "y", r.p("y"), "time", mapNow());
		return Json.one("rzt", "1");
	}

	/**
	 * tp=all: every user's latest point, zt "1" while logged in (users without points are left out);
	 * tp=one, u_id: that user's latest point, or [] without one;
	 * tp=his, u_id, stm, etm (yyyy/M/d, both days included): his points in time order.
	 */
	static String usrm(Request r) {
		List<Object> out = new ArrayList<Object>();
		String tp = r.p("tp");
		if (tp.equals("his")) {
			for (Map<String, String> p : sorted(r.data.find("locus", "u_id", r.p("u_id")))) {
				if (MapHandlers.within(p.get("time"), r.p("stm"), r.p("etm"))) {
					out.add(point(r, p));
				}
			}
			return Json.write(out);
		}
		for (Map<String, String> u : r.data.find("users")) {
			if (tp.equals("one") && !u.get("u_Id").equals(r.p("u_id"))) {
				continue;
			}
			List<Map<String, String>> track = sorted(r.data.find("locus", "u_id", u.get("u_Id")));
			if (!track.isEmpty()) {
				out.add(point(r, track.get(track.size() - 1)));
			}
		}
		return Json.write(out);
	}

	/** uid → every user as {id, name} for the pickers */
	static String displayDepartment(Request r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> u : r.data.find("users")) {
			out.add(Json.obj("id", u.get("u_Id"), "name", u.get("UNm")));
		}
		return Json.write(out);
	}

	private static Map<String, Object> point(Request r, Map<String, String> p) {
		Map<String, String> u = r.data.findOne("users", "u_Id", p.get("u_id"));
		return Json.obj("userName", u != null ? u.get("UNm") : p.get("uname"),
				"userPoint", MapHandlers.xy(p.get("x"), p.get("y")),
				"zt", u != null && "1".equals(u.get("online")) ? "1" : "0",
				"time", p.get("time"));
	}

	static List<Map<String, String>> sorted(List<Map<String, String>> rows) {
		rows.sort((a, b) -> a.get("time").compareTo(b.get("time")));
		return rows;
	}
}
