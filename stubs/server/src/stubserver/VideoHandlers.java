// Part of the backend stand-in (stubs/server): the methods of video monitoring, on
// /Wap/WapJXCHandler.ashx. Tables: camregions (dqid, dqnm), camfactories (gcid, gcnm, dqid), camclasses (lxid, lxname,
// gcid), cameras (one channel of a DVR: gcid, lxid, dknw inner port, dkzx outer port, td channel, tdnm, tdlxnm, ip,
// dvrnm, dvrpwd). The DVRs themselves are devices (the com.hikvision.netsdk stand-in); these rows are how to reach them.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoHandlers {

	static void register(StubServer s) {
		s.on(JxcHandlers.H, "sxdqgc", VideoHandlers::sxdqgc);
		s.on(JxcHandlers.H, "sxleixing", VideoHandlers::sxleixing);
		s.on(JxcHandlers.H, "sxdata", VideoHandlers::sxdata);
	}

	/** → the regions, each with its factories (gcxx, a real array); bool 0 when there is no region */
	static String sxdqgc(Request r) {
		List<Object> dqgc = new ArrayList<Object>();
		for (Map<String, String> d : r.data.table("camregions")) {
			List<Object> gcxx = new ArrayList<Object>();
			for (Map<String, String> g : r.data.find("camfactories", "dqid", d.get("dqid"))) {
				gcxx.add(Json.obj("gcid", g.get("gcid"), "gcnm", g.get("gcnm")));
			}
			dqgc.add(Json.obj("dqid", d.get("dqid"), "dqnm", d.get("dqnm"), "gcxx", gcxx));
		}
		return dqgc.isEmpty() ? Json.one("bool", "0") : Json.one("bool", "1", "dqgc", dqgc);
	}

	/** gcid → the camera classes of that factory; bool 0 when it has none */
	static String sxleixing(Request r) {
		List<Object> lx = new ArrayList<Object>();
		for (Map<String, String> c : r.data.find("camclasses", "gcid", r.p("gcid"))) {
			lx.add(Json.obj("lxid", c.get("lxid"), "lxname", c.get("lxname")));
		}
		return lx.isEmpty() ? Json.one("bool", "0") : Json.one("bool", "1", "lx", lx);
	}

	/** gcid, lxid → the cameras of that class in that factory; bool 0 when there are none */
	static String sxdata(Request r) {
		List<Object> sxt = new ArrayList<Object>();
		for (Map<String, String> c : r.data.find("cameras", "gcid", r.p("gcid"), "lxid", r.p("lxid"))) {
			sxt.add(Json.obj("gcid", c.get("gcid"), "dknw", c.get("dknw"), "dkzx", c.get("dkzx"), "td", c.get("td"),
					"tdnm", c.get("tdnm"), "tdlxnm", c.get("tdlxnm"), "ip", c.get("ip"), "dvrnm", c.get("dvrnm"),
					"dvrpwd", c.get("dvrpwd")));
		}
		return sxt.isEmpty() ? Json.one("bool", "0") : Json.one("bool", "1", "sxt", sxt);
	}
}
