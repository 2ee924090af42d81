// Part of the backend stand-in (stubs/server): the methods of reports.
// /Wap/WapFlowHandler.ashx: fNowP (the kinds), rtList (my reports), DelFlow, getD (departments) and the uploads of
// every form type (fStart, fmSPay, fmSLoan, fmSGetM, fmspape, fmsnhpape, fmsnherr, fmsnhspape, fmsnewnhspape,
// formnhcustomerinfo, formnhpurchase); /Wap/WapPapeHandler.ashx: pblist, pbfind, pmlist (boards and papers).
// A report's progress (fLocus) is FlowHandlers.locus.
//
// A new report is a flows row as FlowHandlers keeps them (shared with the approvals): fpiId fpId ftyp
// fnm tit con opUid opPNm ctm fstate, fmTp (its kind's form type), cmTp (finance: 1 pay, 2 loan, 3 reimbursement;
// else ""), x (lng), y (lat), pic/voi (file names, "a|b"), pers (the reporter) and its form's fields as more
// columns, by the names fLocus answers; FlowHandlers.begin puts it at the first step of its kind's route.
// Kinds: flowkinds (fpId, ftyp, fnm, fmtp). Seeds: reportflows join flows, reportfields give them more columns,
// reportsteps join flowsteps, when the server starts; the pictures and voice they name are made then.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportHandlers {

	static final String F = "WapFlowHandler.ashx";
	static final String P = "WapPapeHandler.ashx";
	/** rows per page of "my reports" */
	static final int PAGE = 5;
	static final String[] LAYERS = { "yi", "er", "san", "si", "wu", "liu", "qi" };

	/** the upload permission code of each first type (1 财务 .. 5 生产), as LoginHttp reads MenuRole */
	static final String[] ROLE = { "", "cwsb", "rssb", "xzsb", "ywsb", "scsb" };

	/** the fields each form type sends, as the app names them (kept as columns, "" when not sent) */
	static final Map<String, String[]> SENT = new LinkedHashMap<String, String[]>();
	static {
		String[] price = { "khnm", "pbid", "pbnm", "pmyi", "pmer", "pmsan", "pmsi", "pmwu", "pmliu", "pmqi", "refer", "report" };
		SENT.put("", new String[] { "pric" });
		SENT.put("FormFinance", new String[] { "prop", "met", "proj", "cont", "num", "extr", "way", "dep", "det", "depid" });
		SENT.put("FormPapePrice", price);
		SENT.put("FormNHPapePrice", join(price, new String[] { "gouzhijianshu1", "xiuqiu1", "gouzhijianshu2", "xiuqiu2",
				"gouzhijianshu3", "xiuqiu3" }));
		SENT.put("FormNHMassErr", new String[] { "khid", "khnm", "odcode", "size", "pm", "odnum", "err", "reason", "opinion" });
		SENT.put("FormNHSpPaper", new String[] { "khid", "khnm", "size", "pm", "odnum", "batcha", "montha", "remark" });
		SENT.put("FormNewNHSpPaper", new String[] { "txtTGZZ", "txtZF", "txtZBGG", "txtXQCCL", "txtXWDHRQ", "txtDPYL",
				"txtYYL", "txtSYKH", "txtKHJSFS", "txtBZ" });
		SENT.put("FormNHCustomerInfo", new String[] { "txtMingCheng", "txtDiZhi", "txtLianXiRen", "txtDianHua",
				"txtSanZheng", "txtHuanPing", "txtYueDingLiang", "txtShengChanZhi", "txtZiChan", "txtZhangQi", "txtShuoMing" });
		SENT.put("FormNHPurchase", new String[] { "txtMingChengXingHao", "txtDanWei", "txtShuLiang", "txtBeiZhu" });
	}

	static void register(StubServer s) {
		s.on(F, "fNowP", ReportHandlers::fNowP);
		s.on(F, "rtList", ReportHandlers::rtList);
		s.on(F, "DelFlow", ReportHandlers::delFlow);
		s.on(F, "getD", ReportHandlers::getD);
		s.on(F, "fStart", r -> create(r, r.p("u_id"), r.p("fpId"), "", "", r.p("tit"), r.p("con"), "rzt", "3",
				r.p("tit").trim().isEmpty()));
		s.on(F, "fmSPay", r -> create(r, r.p("u_id"), r.p("fpId"), "FormFinance", "1", r.p("proj"), "付款 " + r.p("num"),
				"rzt", "3", r.p("proj").trim().isEmpty() || r.p("num").trim().isEmpty()));
		s.on(F, "fmSLoan", r -> create(r, r.p("u_id"), r.p("fpId"), "FormFinance", "2", "借款 " + r.p("num"), r.p("way"),
				"rzt", "3", r.p("num").trim().isEmpty() || r.p("way").trim().isEmpty()));
		s.on(F, "fmSGetM", r -> create(r, r.p("u_id"), r.p("fpId"), "FormFinance", "3", r.p("dep"),
				r.p("det") + " " + r.p("num"), "rzt", "3", r.p("dep").trim().isEmpty() || r.p("num").trim().isEmpty()));
		s.on(F, "fmspape", r -> price(r, "FormPapePrice"));
		s.on(F, "fmsnhpape", r -> price(r, "FormNHPapePrice"));
		s.on(F, "fmsnherr", r -> form(r, "FormNHMassErr", "khnm", "err", "khnm", "err"));
		s.on(F, "fmsnhspape", r -> form(r, "FormNHSpPaper", "khnm", "pm", "khnm", "pm"));
		s.on(F, "fmsnewnhspape", r -> form(r, "FormNewNHSpPaper", "txtTGZZ", "txtSYKH", "txtTGZZ"));
		s.on(F, "formnhcustomerinfo", r -> form(r, "FormNHCustomerInfo", "txtMingCheng", "txtDiZhi", "txtMingCheng"));
		s.on(F, "formnhpurchase", r -> form(r, "FormNHPurchase", "txtMingChengXingHao", "txtShuLiang", "txtMingChengXingHao"));
		s.on(P, "pblist", ReportHandlers::pblist);
		s.on(P, "pbfind", ReportHandlers::pbfind);
		s.on(P, "pmlist", ReportHandlers::pmlist);
		seed(s);
	}

	private static String[] join(String[] a, String[] b) {
		List<String> all = new ArrayList<String>(Arrays.asList(a));
		all.addAll(Arrays.asList(b));
		return all.toArray(new String[0]);
	}

	/** the seed reports join flows (their fields as columns) and flowsteps; FlowHandlers.seedFiles makes the files they name */
	private static void seed(StubServer s) {
		Data d = s.data();
		FlowHandlers.seed(d, "reportflows", "reportfields");
		for (Map<String, String> st : d.table("reportsteps")) {
			d.insert("flowsteps", "fpiId", st.get("fpiId"), "ctm", st.get("ctm"), "fonm", st.get("fonm"), "doUid",
					st.get("doUid"), "doPNm", st.get("doPNm"), "nowfs", st.get("nowfs"), "tit", "", "con", st.get("con"),
					"pric", "", "pic", "", "voi", "");
		}
	}

	// ---- kinds and lists -------------------------------------------------------------------------

	/** u_id, ftyp → [{rzt:"1", fp:[{fpId, fnm, fmtp}]}]; rzt "0" when the user may not report this type */
	static String fNowP(Request r) {
		if (!allowed(r.data, r.p("u_id"), r.p("ftyp"))) {
			return Json.one("rzt", "0");
		}
		List<Map<String, Object>> fp = new ArrayList<Map<String, Object>>();
		for (Map<String, String> k : r.data.find("flowkinds", "ftyp", r.p("ftyp"))) {
			fp.add(Json.obj("fpId", k.get("fpId"), "fnm", k.get("fnm"), "fmtp", k.get("fmtp")));
		}
		return Json.one("rzt", "1", "fp", fp);
	}

	/**
	 * u_id, fstate ("start,waiting,end" or "stop"), fpId, ftyp (not needed: the kind fpId implies it), pkey (the
	 * first row's fpiId when paging), rNum (the last row's rNum) → the user's reports of that kind in those
	 * states, newest first, PAGE rows after row rNum of the list that starts at pkey; rzt "0" when none are left.
	 */
	static String rtList(Request r) {
		List<String> states = Arrays.asList(r.p("fstate").split(","));
		long pkey = number(r.p("pkey"), Long.MAX_VALUE);
		long after = number(r.p("rNum"), 0);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> f : r.data.find("flows", "opUid", r.p("u_id"), "fpId", r.p("fpId"))) {
			if (states.contains(group(f.get("fstate"))) && number(f.get("fpiId"), 0) <= pkey) {
				rows.add(f);
			}
		}
		rows.sort(Comparator.comparingLong((Map<String, String> f) -> number(f.get("fpiId"), 0)).reversed());
		List<Map<String, Object>> fpi = new ArrayList<Map<String, Object>>();
		for (int i = (int) after; i < rows.size() && fpi.size() < PAGE; i++) {
			Map<String, String> f = rows.get(i);
			fpi.add(Json.obj("fnm", f.get("fnm"), "fstate", f.get("fstate"), "tit", f.get("tit"), "con", f.get("con"),
					"fmTp", FlowHandlers.v(f, "fmTp"), "ctm", f.get("ctm"), "fpiId", f.get("fpiId"), "cmTp",
					FlowHandlers.v(f, "cmTp"), "opPNm", f.get("opPNm"), "rNum", String.valueOf(i + 1), "x",
					FlowHandlers.v(f, "x"), "y", FlowHandlers.v(f, "y")));
		}
		if (fpi.isEmpty()) {
			return Json.one("rzt", "0");
		}
		return Json.one("rzt", "1", "fpi", fpi);
	}

	/** the app's list a state belongs to: "stop" (sent back or not passed), "end" (passed) or "waiting" */
	static String group(String fstate) {
		if ("驳回".equals(fstate) || "未通过".equals(fstate) || "已驳回".equals(fstate) || "已停止".equals(fstate)) {
			return "stop";
		}
		if ("已通过".equals(fstate) || "结束".equals(fstate)) {
			return "end";
		}
		return "waiting";
	}

	/** fpiid → the report and its timeline are gone: [{rzt:"1"}], "0" when there is no such report */
	static String delFlow(Request r) {
		String id = r.p("fpiid");
		int n = r.data.delete("flows", "fpiId", id);
		r.data.delete("flowsteps", "fpiId", id);
		return Json.one("rzt", n > 0 ? "1" : "0");
	}

	/** none → the departments as a bare array [{dnm, d_id}] */
	static String getD(Request r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> d : r.data.table("departments")) {
			list.add(Json.obj("dnm", d.get("depNm"), "d_id", d.get("depId")));
		}
		return Json.write(list);
	}

	// ---- new reports -------------------------------------------------------------------------------

	/** fmspape / fmsnhpape: uid, fpid, khnm, pbid, pbnm, pmyi..pmqi, refer, report, x, y (+ 3 pairs) → [{bool}] */
	static String price(Request r, String fmTp) {
		return create(r, r.p("uid"), r.p("fpid"), fmTp, "", r.p("khnm"), r.p("pbnm") + " 报价 " + r.p("report"), "bool",
				"-1", r.p("khnm").trim().isEmpty() || r.p("pbid").isEmpty() || r.p("report").isEmpty());
	}

	/**
	 * the ReportHttp1 forms: uid (u_id), fpid, x, y, the form's fields, pic0..N → [{bool}]. The list shows the
	 * field tit (its first "[&]" part) as title and con as content; the required fields must be filled.
	 */
	static String form(Request r, String fmTp, String tit, String con, String... required) {
		String uid = r.p("uid").isEmpty() ? r.p("u_id") : r.p("uid");
		boolean incomplete = false;
		for (String k : required) {
			incomplete |= r.p(k).split("\\[&\\]")[0].trim().isEmpty();
		}
		return create(r, uid, r.p("fpid"), fmTp, "", r.p(tit).split("\\[&\\]")[0], r.p(con).replace("[&]", " "), "bool",
				"3", incomplete);
	}

	/**
	 * Files a new report of kind fpId by uid, with fmTp's fields ("" = the generic report of fStart, which takes
	 * its kind's form type): answers code "0" for an unknown kind or user, the no-permission code when the user
	 * may not report that first type, "2" when incomplete, else "1". Uploaded pic* and voi files are kept under
	 * /Upload/<uid>/FLow/pic/ (and pic/small/) and /FLow/voi/, their names in the columns pic ("a|b") and voi.
	 */
	private static String create(Request r, String uid, String fpId, String fmTp, String cmTp, String tit, String con,
			String codeKey, String noPermission, boolean incomplete) {
		Data d = r.data;
		Map<String, String> kind = d.findOne("flowkinds", "fpId", fpId);
		Map<String, String> user = d.findOne("users", "u_Id", uid);
		if (kind == null || user == null) {
			return Json.one(codeKey, "0");
		}
		if (!allowed(d, uid, kind.get("ftyp"))) {
			return Json.one(codeKey, noPermission);
		}
		if (incomplete) {
			return Json.one(codeKey, "2");
		}
		String fpiId = d.nextId("flows", "fpiId");
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("pic", "");
		fields.put("voi", "");
		for (String k : SENT.get(fmTp)) {
			fields.put(k, r.p(k));
		}
		List<String> pics = new ArrayList<String>();
		for (Request.Part part : r.files) {
			String ext = part.filename.contains(".") ? part.filename.substring(part.filename.lastIndexOf('.')) : "";
			String name = fpiId + "_" + part.name + ext;
			if (part.name.startsWith("pic")) {
				r.server.putUpload(uid + "/FLow/pic/" + name, part.bytes);
				r.server.putUpload(uid + "/FLow/pic/small/" + name, part.bytes);
				pics.add(name);
			} else if (part.name.equals("voi")) {
				r.server.putUpload(uid + "/FLow/voi/" + name, part.bytes);
				fields.put("voi", name);
			}
		}
		fields.put("pic", String.join("|", pics));
		if (fields.containsKey("pbid")) {
			priceFields(d, fields);
		}
		List<String> row = new ArrayList<String>(Arrays.asList("fpiId", fpiId, "fpId", fpId, "ftyp", kind.get("ftyp"),
				"fnm", kind.get("fnm"), "tit", tit, "con", con, "opUid", uid, "opPNm", user.get("UNm"), "ctm", Data.now(),
				"fstate", "审核中", "fmTp", fmTp.isEmpty() ? kind.get("fmtp") : fmTp, "cmTp", cmTp, "x",
				MapHandlers.number(r.p("x")) == null ? "" : r.p("x"), "y",
				MapHandlers.number(r.p("y")) == null ? "" : r.p("y"), "pers", user.get("UNm")));
		for (Map.Entry<String, String> e : fields.entrySet()) {
			row.add(e.getKey());
			row.add(e.getValue());
		}
		FlowHandlers.begin(d, d.insert("flows", row.toArray(new String[0])));
		return Json.one(codeKey, "1");
	}

	/** a price report's layers yi..qi "label|flute：material code", workp (the board's fee) and inrefer (computed) */
	private static void priceFields(Data d, Map<String, String> fields) {
		Map<String, String> board = d.findOne("boards", "pbid", fields.get("pbid"));
		boolean xy = "XY".equals(conf(d, "clfc"));
		BigDecimal lrate = new BigDecimal(conf(d, "lrate"));
		BigDecimal sum = BigDecimal.ZERO;
		for (String layer : LAYERS) {
			Map<String, String> l = d.findOne("boardlayers", "pbid", fields.get("pbid"), "layer", layer);
			Map<String, String> m = d.findOne("materials", "pmid", fields.get("pm" + layer));
			fields.put(layer, l == null ? "" : label(l) + "|" + l.get("nm") + "：" + (m == null ? "" : m.get("code")));
			if (l != null && m != null) {
				BigDecimal one = new BigDecimal(m.get("gwet")).multiply(new BigDecimal(l.get("rate")))
						.multiply(new BigDecimal(m.get("price"))).multiply(lrate).divide(new BigDecimal(1000000));
				sum = sum.add(xy ? one.setScale(4, BigDecimal.ROUND_HALF_UP).setScale(3, BigDecimal.ROUND_HALF_UP)
						.setScale(2, BigDecimal.ROUND_HALF_UP) : one);
			}
		}
		String workp = board == null ? "0" : board.get("pbwkp");
		fields.put("workp", workp);
		fields.put("inrefer",
				sum.add(new BigDecimal(workp)).setScale(3, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString());
	}

	private static String label(Map<String, String> layer) {
		switch (layer.get("way")) {
		case "MIAN":
			return "面纸";
		case "XIN":
			return "芯纸";
		case "LI":
			return "里纸";
		default:
			return layer.get("nm");
		}
	}

	/** whether the user's MenuRole holds the upload permission of that first type */
	static boolean allowed(Data d, String uid, String ftyp) {
		Map<String, String> user = d.findOne("users", "u_Id", uid);
		int t = (int) number(ftyp, 0);
		return user != null && t >= 1 && t < ROLE.length && Arrays.asList(user.get("MenuRole").split(",")).contains(ROLE[t]);
	}

	// ---- boards and materials (WapPapeHandler) -------------------------------------------------------

	/** none → [{bool:"1", pb:[{pbid, pbnm, pbwkp, pbtid, pbtnm, tm}]}] */
	static String pblist(Request r) {
		List<Map<String, Object>> pb = new ArrayList<Map<String, Object>>();
		for (Map<String, String> b : r.data.table("boards")) {
			pb.add(Json.obj("pbid", b.get("pbid"), "pbnm", b.get("pbnm"), "pbwkp", b.get("pbwkp"), "pbtid", b.get("pbtid"),
					"pbtnm", b.get("pbtnm"), "tm", b.get("tm")));
		}
		return Json.one("bool", "1", "pb", pb);
	}

	/** pbid → [{bool:"1", pb:[{pbid, pbnm, pbtid, pbtnm, tm, yiid, yinm, yiway, yirate, er..., qi...}]}]; bool "0" if unknown */
	static String pbfind(Request r) {
		Map<String, String> b = r.data.findOne("boards", "pbid", r.p("pbid"));
		if (b == null) {
			return Json.one("bool", "0");
		}
		Map<String, Object> o = Json.obj("pbid", b.get("pbid"), "pbnm", b.get("pbnm"), "pbtid", b.get("pbtid"), "pbtnm",
				b.get("pbtnm"), "tm", b.get("tm"));
		for (String layer : LAYERS) {
			Map<String, String> l = r.data.findOne("boardlayers", "pbid", b.get("pbid"), "layer", layer);
			o.put(layer + "id", l == null ? "" : l.get("id"));
			o.put(layer + "nm", l == null ? "" : l.get("nm"));
			o.put(layer + "way", l == null ? "" : l.get("way"));
			o.put(layer + "rate", l == null ? "0" : l.get("rate"));
		}
		return Json.one("bool", "1", "pb", Arrays.asList(o));
	}

	/** none → [{bool:"1", clfc, lrate, pml (flute papers), pmx (core), pmm (face): [{pmid, pmnm, gwet, code, price}]}] */
	static String pmlist(Request r) {
		return Json.one("bool", "1", "clfc", conf(r.data, "clfc"), "lrate", conf(r.data, "lrate"),
				"pml", materials(r.data, "pml"), "pmx", materials(r.data, "pmx"), "pmm", materials(r.data, "pmm"));
	}

	private static List<Map<String, Object>> materials(Data d, String kind) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> m : d.find("materials", "kind", kind)) {
			list.add(Json.obj("pmid", m.get("pmid"), "pmnm", m.get("pmnm"), "gwet", m.get("gwet"), "code", m.get("code"),
					"price", m.get("price")));
		}
		return list;
	}

	private static String conf(Data d, String name) {
		Map<String, String> row = d.findOne("papeconf", "name", name);
		return row == null ? "" : row.get("value");
	}

	static long number(String s, long otherwise) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}
}
