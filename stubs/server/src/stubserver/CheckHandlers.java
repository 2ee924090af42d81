// Part of the backend stand-in (stubs/server): the methods of approvals on /Wap/WapFlowHandler.ashx:
// the approval lists, approving one report or many, the people filter. The flows' state: see FlowHandlers.
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckHandlers {

	/** rows per list page */
	static final int PAGE = 10;

	private static final Pattern FPIID = Pattern.compile("\"fpiid\"\\s*:\\s*\"([^\"]*)\"");

	static void register(StubServer s) {
		FlowHandlers.seed(s.data(), "flowseeds", "flowfields");
		s.on("WapFlowHandler.ashx", "adList", CheckHandlers::adList);
		s.on("WapFlowHandler.ashx", "fNext", CheckHandlers::fNext);
		s.on("WapFlowHandler.ashx", "manyAd", CheckHandlers::manyAd);
		s.on("WapFlowHandler.ashx", "rtuser", CheckHandlers::rtuser);
		s.on("WapFlowHandler.ashx", "fIsOK", CheckHandlers::fIsOK);
	}

	private static boolean pending(Map<String, String> flow, String uid) {
		return uid.equals(FlowHandlers.v(flow, "adUid")) && FlowHandlers.v(flow, "adstate").equals("0");
	}

	/** the user reported it, approves at a step of its route or has acted on it */
	private static boolean involved(Data d, Map<String, String> flow, String uid) {
		if (uid.equals(flow.get("opUid")) || pending(flow, uid)
				|| !d.find("flowsteps", "fpiId", flow.get("fpiId"), "doUid", uid).isEmpty()) {
			return true;
		}
		for (Map<String, String> step : FlowHandlers.route(d, FlowHandlers.v(flow, "fpId"))) {
			if (step.get("fsUid").equals(uid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * u_id, Adstate ("0" waiting for the user, "1" all the user is involved in, "2" those of them not waiting for
	 * him), ftyp ("1,2,3,4,5" or one), ouser (reporter), sttm/edtm (yyyy/MM/dd), titkey (in title or content);
	 * newest first, PAGE rows after row number rNum, counted from the row pkey (the app's first row) →
	 * [{rzt:"1", fpi:[...]}], or [{rzt:"0"}] when no rows are left.
	 */
	static String adList(Request r) {
		String uid = r.p("u_id");
		List<String> types = Arrays.asList(r.p("ftyp").split(","));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> f : r.data.table("flows")) {
			String day = f.get("ctm").split(" ")[0];
			boolean wanted = r.p("Adstate").equals("0") ? pending(f, uid)
					: involved(r.data, f, uid) && (r.p("Adstate").equals("1") || !pending(f, uid));
			if (wanted && types.contains(f.get("ftyp"))
					&& (r.p("ouser").isEmpty() || r.p("ouser").equals(f.get("opUid")))
					&& (r.p("sttm").isEmpty() || day.compareTo(r.p("sttm")) >= 0)
					&& (r.p("edtm").isEmpty() || day.compareTo(r.p("edtm")) <= 0)
					&& (f.get("tit").contains(r.p("titkey")) || f.get("con").contains(r.p("titkey")))) {
				rows.add(f);
			}
		}
		rows.sort(Comparator.comparing((Map<String, String> f) -> f.get("ctm"))
				.thenComparingInt(f -> Integer.parseInt(f.get("fpiId"))).reversed());
		int from = 0;
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).get("fpiId").equals(r.p("pkey"))) {
				from = i;
			}
		}
		int after = r.p("rNum").isEmpty() ? 0 : Integer.parseInt(r.p("rNum"));
		List<Object> fpi = new ArrayList<Object>();
		for (int i = from + after; i < rows.size() && fpi.size() < PAGE; i++) {
			fpi.add(row(r.data, rows.get(i), i - from + 1, uid));
		}
		return fpi.isEmpty() ? Json.one("rzt", "0") : Json.one("rzt", "1", "fpi", fpi);
	}

	/** one list row; okbak, fo (agree,disagree,back) and toFs (the earlier steps) only where it waits for uid */
	private static Map<String, Object> row(Data d, Map<String, String> f, int rNum, String uid) {
		List<Map<String, String>> steps = FlowHandlers.route(d, FlowHandlers.v(f, "fpId"));
		int at = FlowHandlers.stepIndex(d, f);
		boolean mine = pending(f, uid);
		List<Object> toFs = new ArrayList<Object>();
		for (int i = 0; mine && i < at; i++) {
			toFs.add(Json.obj("fsid", steps.get(i).get("fsId"), "fsnm", steps.get(i).get("fsnm")));
		}
		String fmTp = FlowHandlers.v(f, "fmTp");
		return Json.obj("rNum", String.valueOf(rNum), "ftyp", f.get("ftyp"), "fnm", f.get("fnm"), "fpId", f.get("fpId"),
				"fpiId", f.get("fpiId"), "fstate", f.get("fstate"),
				"Nowfs", f.get("fstate").equals("审核中") ? steps.get(at).get("fsnm") : f.get("fstate"),
				"opPNm", f.get("opPNm"), "tit", f.get("tit"), "con", f.get("con"), "ctm", f.get("ctm"),
				"fpiAd", mine ? "0" : "1", "x", FlowHandlers.v(f, "x"), "y", FlowHandlers.v(f, "y"),
				"okbak", mine ? steps.get(at).get("okbak") : "0", "fmTp", fmTp.isEmpty() ? "fmall" : fmTp,
				"cmTp", FlowHandlers.v(f, "cmTp"), "fo", mine ? steps.get(at).get("fo") : "0,0,0", "toFs", toFs);
	}

	/**
	 * u_id, fpiid, adTyp (1 agree: on to the next step or 已通过; 2 disagree: back to the earlier step toFsId, or
	 * 未通过 without one; 3 back: 驳回 to the author), tit, con, pric → rzt "1" and a timeline row; "0" when the
	 * report does not wait for u_id, toFsId is no earlier step, or the step wants a comment (okbak) and con is empty.
	 */
	static String fNext(Request r) {
		Map<String, String> flow = r.data.findOne("flows", "fpiId", r.p("fpiid"));
		if (flow == null || !pending(flow, r.p("u_id"))) {
			return Json.one("rzt", "0");
		}
		Map<String, String> step = FlowHandlers.route(r.data, flow.get("fpId")).get(FlowHandlers.stepIndex(r.data, flow));
		if (r.p("adTyp").equals("1") && step.get("okbak").equals("1") && r.p("con").isEmpty()) {
			return Json.one("rzt", "0");
		}
		return Json.one("rzt", move(r, flow, r.p("adTyp"), r.p("toFsId")) ? "1" : "0");
	}

	/** u_id, adTyp, acl (JSON [{ftyp, fpiid}]) → each listed report waiting for u_id moves on as in fNext, no comment */
	static String manyAd(Request r) {
		int moved = 0;
		Matcher m = FPIID.matcher(r.p("acl"));
		while (m.find()) {
			Map<String, String> flow = r.data.findOne("flows", "fpiId", m.group(1));
			if (flow != null && pending(flow, r.p("u_id")) && move(r, flow, r.p("adTyp"), "")) {
				moved++;
			}
		}
		return Json.one("rzt", moved > 0 ? "1" : "0");
	}

	/** moves the flow on and adds the timeline row; false (nothing changed) for an unknown adTyp or step */
	private static boolean move(Request r, Map<String, String> flow, String adTyp, String toFsId) {
		Data d = r.data;
		List<Map<String, String>> steps = FlowHandlers.route(d, flow.get("fpId"));
		int at = FlowHandlers.stepIndex(d, flow);
		String id = flow.get("fpiId");
		String action;
		if (adTyp.equals("1")) {
			action = "同意";
			if (at + 1 < steps.size()) {
				FlowHandlers.wait(d, flow, steps.get(at + 1));
			} else {
				d.update("flows", "fpiId", id, "adstate", "1", "fstate", "已通过", "Nowfs", "已通过");
			}
		} else if (adTyp.equals("2")) {
			action = "不同意";
			int to = -1;
			for (int i = 0; i < at; i++) {
				if (steps.get(i).get("fsId").equals(toFsId)) {
					to = i;
				}
			}
			if (to >= 0) {
				FlowHandlers.wait(d, flow, steps.get(to));
			} else if (toFsId.isEmpty()) {
				d.update("flows", "fpiId", id, "adstate", "1", "fstate", "未通过", "Nowfs", "未通过");
			} else {
				return false;
			}
		} else if (adTyp.equals("3")) {
			action = "驳回";
			d.update("flows", "fpiId", id, "adstate", "1", "fstate", "驳回", "Nowfs", "驳回");
		} else {
			return false;
		}
		Map<String, String> user = d.findOne("users", "u_Id", r.p("u_id"));
		d.insert("flowsteps", "fpiId", id, "ctm", Data.now(), "fonm", action, "doUid", r.p("u_id"), "doPNm",
				user == null ? "" : user.get("UNm"), "nowfs", steps.get(at).get("fsnm"), "tit", r.p("tit"), "con",
				r.p("con"), "pric", r.p("pric"), "pic", "", "voi", "");
		return true;
	}

	/** ftyp ("" = every kind) → [{rzt:"1", ulist:[{uid, unm}]}]: the people who reported flows of that kind */
	static String rtuser(Request r) {
		List<Object> ulist = new ArrayList<Object>();
		List<String> seen = new ArrayList<String>();
		for (Map<String, String> f : r.data.table("flows")) {
			if ((r.p("ftyp").isEmpty() || r.p("ftyp").equals(f.get("ftyp"))) && !seen.contains(f.get("opUid"))) {
				seen.add(f.get("opUid"));
				ulist.add(Json.obj("uid", f.get("opUid"), "unm", f.get("opPNm")));
			}
		}
		return Json.one("rzt", "1", "ulist", ulist);
	}

	/** u_id, fpiId → rzt "1" when the report waits for u_id, else "0" */
	static String fIsOK(Request r) {
		Map<String, String> flow = r.data.findOne("flows", "fpiId", r.p("fpiId"));
		return Json.one("rzt", flow != null && pending(flow, r.p("u_id")) ? "1" : "0");
	}
}
