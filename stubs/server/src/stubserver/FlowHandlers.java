// Part of the backend stand-in (stubs/server): /Wap/WapFlowHandler.ashx — the state of approval flows, shared by
// reports (which start them) and approvals (which move them on). Tables: flows (one row per
// report: its fields as columns, its current step fsId/Nowfs, whose turn adUid/adstate, fstate), flowroutes (the
// steps of each kind), flowsteps (the approval timeline).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FlowHandlers {

	static void register(StubServer s) {
		s.on("WapFlowHandler.ashx", "adcount", FlowHandlers::adcount);
		s.on("WapFlowHandler.ashx", "fLocus", FlowHandlers::locus);
	}

	/** uid, adstate ("0" = waiting) → [{rzt: the number of flows at this approver in that state}] */
	static String adcount(Request r) {
		int n = r.data.find("flows", "adUid", r.p("uid"), "adstate", r.p("adstate")).size();
		return Json.one("rzt", String.valueOf(n));
	}

	/** The rows of a seed table join flows; the rows of its fields table (fpiId, name, value) give them more columns. */
	static void seed(Data d, String rows, String fields) {
		for (Map<String, String> row : d.table(rows)) {
			List<String> pairs = new ArrayList<String>();
			for (Map.Entry<String, String> e : row.entrySet()) {
				pairs.add(e.getKey());
				pairs.add(e.getValue());
			}
			d.insert("flows", pairs.toArray(new String[0]));
		}
		for (Map<String, String> f : d.table(fields)) {
			d.update("flows", "fpiId", f.get("fpiId"), f.get("name"), f.get("value"));
		}
	}

	/**
	 * The files the seeded flows name are kept under /Upload/<opUid>/FLow/: plain pictures (pic, "a|b", and their
	 * pic/small/ copies) and voice (voi). Runs once every area has seeded its flows.
	 */
	static void seedFiles(StubServer s) {
		for (Map<String, String> flow : s.data().table("flows")) {
			String dir = flow.get("opUid") + "/FLow/";
			for (String name : v(flow, "pic").split("\\|")) {
				if (!name.isEmpty()) {
					s.putUpload(dir + "pic/" + name, StubServer.picture(name));
					s.putUpload(dir + "pic/small/" + name, StubServer.picture(name));
				}
			}
			for (String name : v(flow, "voi").split("\\|")) {
				if (!name.isEmpty()) {
					s.putUpload(dir + "voi/" + name, StubServer.sound());
				}
			}
		}
	}

	/** a column of a row, "" when the row has no such column */
	static String v(Map<String, String> row, String column) {
		String value = row.get(column);
		return value == null ? "" : value;
	}

	/** the steps of a kind in order (those of kind "0" when it has none of its own) */
	static List<Map<String, String>> route(Data d, String fpId) {
		List<Map<String, String>> steps = d.find("flowroutes", "fpId", fpId);
		if (steps.isEmpty()) {
			steps = d.find("flowroutes", "fpId", "0");
		}
		steps.sort(Comparator.comparingInt(step -> Integer.parseInt(step.get("fsOrd"))));
		return steps;
	}

	/** the place of the flow's current step in its route: by fsId, else its approver's first step, else 0 */
	static int stepIndex(Data d, Map<String, String> flow) {
		List<Map<String, String>> steps = route(d, v(flow, "fpId"));
		for (int i = 0; i < steps.size(); i++) {
			if (steps.get(i).get("fsId").equals(v(flow, "fsId"))) {
				return i;
			}
		}
		for (int i = 0; i < steps.size(); i++) {
			if (steps.get(i).get("fsUid").equals(v(flow, "adUid"))) {
				return i;
			}
		}
		return 0;
	}

	/** A new report (its flows row inserted): it waits at the first step of its kind's route. */
	static void begin(Data d, Map<String, String> flow) {
		wait(d, flow, route(d, v(flow, "fpId")).get(0));
	}

	/** the flow waits at this step for its approver */
	static void wait(Data d, Map<String, String> flow, Map<String, String> step) {
		d.update("flows", "fpiId", flow.get("fpiId"), "fsId", step.get("fsId"), "Nowfs", step.get("fsnm"),
				"adUid", step.get("fsUid"), "adstate", "0", "fstate", "审核中");
	}

	/**
	 * fpiId (or fpiID) → [{rzt, fol}]: the approvals, newest first, then the report itself (its row's fields, the
	 * fields of other forms as "", the author as doPNm/u_id). Every entry holds the keys each progress screen reads.
	 */
	static String locus(Request r) {
		String id = r.p("fpiId").isEmpty() ? r.p("fpiID") : r.p("fpiId");
		Map<String, String> flow = r.data.findOne("flows", "fpiId", id);
		if (flow == null) {
			return Json.one("rzt", "0");
		}
		List<Object> fol = new ArrayList<Object>();
		List<Map<String, String>> steps = r.data.find("flowsteps", "fpiId", id);
		for (int i = steps.size() - 1; i >= 0; i--) {
			Map<String, String> s = steps.get(i);
			fol.add(Json.obj("ctm", s.get("ctm"), "fonm", s.get("fonm"), "doPNm", s.get("doPNm"), "nowfs",
					s.get("nowfs"), "tit", s.get("tit"), "con", s.get("con"), "pric", s.get("pric"), "pic",
					s.get("pic"), "voi", s.get("voi"), "u_id", s.get("doUid"), "fstate", s.get("fonm"), "fmTp",
					v(flow, "fmTp")));
		}
		Map<String, Object> own = new LinkedHashMap<String, Object>(flow);
		for (Map<String, String> other : r.data.table("flows")) {
			for (String column : other.keySet()) {
				own.putIfAbsent(column, "");
			}
		}
		own.put("fonm", "上报");
		own.put("nowfs", "上报");
		own.put("doPNm", flow.get("opPNm"));
		own.put("u_id", flow.get("opUid"));
		fol.add(own);
		return Json.one("rzt", "1", "fol", fol);
	}
}
