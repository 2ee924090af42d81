// Part of the backend stand-in (stubs/server): the methods of the stock (JXC) module, all on
// /Wap/WapJXCHandler.ashx. Tables: jxcslips (weighbridge slips; zt 1 待质检, 2 待入库, 3 已入库, 4 已废弃, 5 待出库,
// 6 已出库), jxcchecks (inspections), jxcstores / jxcstacks (warehouses, stacks), jxcstock (pieces and kg per stack,
// grade and kind), jxcmoves (the rows of each stock-in/out), jxcgrades, jxckinds, jxctypes, jxcbiz, jxcregions,
// jxcprices (single prices), warntypes, warnings, jxcconfig.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JxcHandlers {

	static final String H = "WapJXCHandler.ashx";
	/** rows per list page */
	static final int PAGE = 5;
	static final String[] STATES = { "", "待质检", "待入库", "已入库", "已废弃", "待出库", "已出库" };

	static void register(StubServer s) {
		s.on(H, "jycs", JxcHandlers::jycs);
		s.on(H, "bdlist", JxcHandlers::bdlist);
		s.on(H, "bddata", JxcHandlers::bddata);
		s.on(H, "kfduo", JxcHandlers::kfduo);
		s.on(H, "hpnum", JxcHandlers::hpnum);
		s.on(H, "hpcrk", JxcHandlers::hpcrk);
		s.on(H, "ycrklist", JxcHandlers::ycrklist);
		s.on(H, "ycrkdata", JxcHandlers::ycrkdata);
		s.on(H, "jyzj", JxcHandlers::jyzj);
		s.on(H, "jyfq", JxcHandlers::jyfq);
		s.on(H, "yjylist", JxcHandlers::yjylist);
		s.on(H, "yjydata", JxcHandlers::yjydata);
		s.on(H, "kflist", JxcHandlers::kflist);
		s.on(H, "kfdata", JxcHandlers::kfdata);
		s.on(H, "bdroall", JxcHandlers::bdroall);
		s.on(H, "bdnew", JxcHandlers::bdnew);
		s.on(H, "jbtyp", JxcHandlers::jbtyp);
		s.on(H, "jblist", JxcHandlers::jblist);
		s.on(H, "jbnew", JxcHandlers::jbnew);
		s.on(H, "tjbset", JxcHandlers::tjbset);
		s.on(H, "tjaset", JxcHandlers::tjaset);
		s.on(H, "tjjgqx", JxcHandlers::tjjgqx);
		s.on(H, "tjqyqx", JxcHandlers::tjqyqx);
		s.on(H, "tjqyzz", JxcHandlers::tjqyzz);
		s.on(H, "tjdqyzz", JxcHandlers::tjdqyzz);
		s.on(H, "tjjgzz", JxcHandlers::tjjgzz);
	}

	/** → bool = how many inspections a slip gets (jxcconfig jycs) */
	static String jycs(Request r) {
		Map<String, String> c = r.data.findOne("jxcconfig", "name", "jycs");
		return Json.one("bool", c == null ? "1" : c.get("value"));
	}

	// ---- weighbridge slips, inspection, stock in and out ----

	/**
	 * bdtyp 1 + ywtyp "" → incoming slips waiting for inspection; bdtyp 3 → inspected, waiting for stock-in;
	 * bdtyp 1 + ywtyp 2 → outgoing slips waiting to be loaded. rnum = rows the app holds (the page's offset).
	 */
	static String bdlist(Request r) {
		String zt = r.p("bdtyp").equals("3") ? "2" : r.p("ywtyp").equals("2") ? "5" : r.p("bdtyp").equals("1") ? "1" : "";
		List<Object> bd = new ArrayList<Object>();
		for (Map<String, String> s : page(newestFirst(r.data.find("jxcslips", "zt", zt)), r.p("rnum"))) {
			bd.add(Json.obj("bdid", s.get("bdid"), "bdno", s.get("bdno"), "carno", s.get("carno"), "wznm", s.get("wznm"),
					"tm", s.get("tm"), "lvnm", s.get("lvnm")));
		}
		return Json.one("bool", "1", "bd", bd);
	}

	/** bdid → the slip, the warehouses (kf) and the grades (hwlv); bool 0 if there is no such slip */
	static String bddata(Request r) {
		Map<String, String> s = r.data.findOne("jxcslips", "bdid", r.p("bdid"));
		if (s == null) {
			return Json.one("bool", "0");
		}
		List<Object> kf = new ArrayList<Object>();
		for (Map<String, String> k : r.data.table("jxcstores")) {
			kf.add(Json.obj("kfid", k.get("kfid"), "kfnm", k.get("kfnm")));
		}
		List<Object> lv = new ArrayList<Object>();
		for (Map<String, String> g : r.data.table("jxcgrades")) {
			lv.add(Json.obj("djid", g.get("djid"), "djnm", g.get("djnm")));
		}
		return Json.one("bool", "1", "bd", Collections.singletonList(Json.obj("bdid", s.get("bdid"), "bdno", s.get("bdno"),
				"carno", s.get("carno"), "wznm", s.get("wznm"), "ghcmp", s.get("ghcmp"), "lvnm", s.get("lvnm"))),
				"kf", kf, "hwlv", lv);
	}

	/** kfid → its stacks; bool -1 no such warehouse, 0 it has none */
	static String kfduo(Request r) {
		if (r.data.findOne("jxcstores", "kfid", r.p("kfid")) == null) {
			return Json.one("bool", "-1");
		}
		List<Object> dw = new ArrayList<Object>();
		for (Map<String, String> d : r.data.find("jxcstacks", "kfid", r.p("kfid"))) {
			dw.add(Json.obj("dwid", d.get("dwid"), "dwnm", d.get("dwnm")));
		}
		return dw.isEmpty() ? Json.one("bool", "0") : Json.one("bool", "1", "dw", dw);
	}

	/** kfid, dwid, hwlv (grade) → the pieces and kg of that grade in the stack; bool -1 stack not in it, 0 none */
	static String hpnum(Request r) {
		Map<String, String> d = r.data.findOne("jxcstacks", "dwid", r.p("dwid"), "kfid", r.p("kfid"));
		if (d == null) {
			return Json.one("bool", "-1");
		}
		long pieces = 0;
		BigDecimal kg = BigDecimal.ZERO;
		String kind = "";
		for (Map<String, String> st : r.data.find("jxcstock", "dwid", r.p("dwid"), "hwlv", r.p("hwlv"))) {
			pieces += Long.parseLong(st.get("jianshu"));
			kg = kg.add(num(st.get("kg")));
			kind = st.get("hwzl");
		}
		if (pieces <= 0) {
			return Json.one("bool", "0");
		}
		return Json.one("bool", "1", "kfnum", Collections.singletonList(Json.obj("dwid", d.get("dwid"), "dwnm",
				d.get("dwnm"), "jianshu", pieces, "kg", plain(kg), "hwnm", kind)));
	}

	/**
	 * uid, crtyp (1 in, 2 out), bdId, bm, hwlv (the grade of an outgoing slip), rkl = JSON text of the rows
	 * [{num, kfid, kfmc, dwid, dwnm, kg, danw}] → bool 1: the stock moves and the slip is done; 0 when the slip
	 * is not waiting for it, there are no rows or (out) a stack lacks the pieces.
	 */
	static String hpcrk(Request r) {
		boolean in = r.p("crtyp").equals("1");
		Map<String, String> s = r.data.findOne("jxcslips", "bdid", r.p("bdId"));
		List<Map<String, String>> rows = objects(r.p("rkl"));
		if (s == null || !s.get("zt").equals(in ? "2" : "5") || rows.isEmpty()) {
			return Json.one("bool", "0");
		}
		String grade = in ? s.get("lvid") : r.p("hwlv");
		if (!in) {
			Map<String, Long> wanted = new LinkedHashMap<String, Long>();
			for (Map<String, String> row : rows) {
				wanted.merge(row.get("dwid"), Long.parseLong(row.get("num")), Long::sum);
			}
			for (Map.Entry<String, Long> w : wanted.entrySet()) {
				long have = 0;
				for (Map<String, String> st : r.data.find("jxcstock", "dwid", w.getKey(), "hwlv", grade)) {
					have += Long.parseLong(st.get("jianshu"));
				}
				if (have < w.getValue()) {
					return Json.one("bool", "0");
				}
			}
		}
		long pieces = 0;
		for (Map<String, String> row : rows) {
			pieces += Long.parseLong(row.get("num"));
		}
		long total = 0;
		BigDecimal kgTotal = BigDecimal.ZERO;
		for (Map<String, String> row : rows) {
			long n = Long.parseLong(row.get("num"));
			// an incoming row carries no weight: its share of the slip's net weight
			BigDecimal kg = row.containsKey("kg") ? num(row.get("kg")) : pieces == 0 ? BigDecimal.ZERO
					: num(s.get("jingkg")).multiply(BigDecimal.valueOf(n)).divide(BigDecimal.valueOf(pieces), 0, RoundingMode.HALF_UP);
			total += n;
			kgTotal = kgTotal.add(kg);
			moveStock(r.data, row.get("dwid"), grade, s.get("wznm"), in ? n : -n, in ? kg : kg.negate());
			r.data.insert("jxcmoves", "id", r.data.nextId("jxcmoves", "id"), "bdid", s.get("bdid"), "crtyp", r.p("crtyp"),
					"uid", r.p("uid"), "num", row.get("num"), "kg", row.containsKey("kg") ? row.get("kg") : plain(kg),
					"kfid", row.get("kfid"), "kfmc", row.get("kfmc"), "dwid", row.get("dwid"), "dwnm", row.get("dwnm"),
					"danw", row.containsKey("danw") ? row.get("danw") : "件", "tm", Data.now());
		}
		Map<String, String> stack = r.data.findOne("jxcstacks", "dwid", rows.get(0).get("dwid"));
		Map<String, String> g = r.data.findOne("jxcgrades", "djid", grade);
		r.data.update("jxcslips", "bdid", s.get("bdid"), "zt", in ? "3" : "6", "rkjs", String.valueOf(total),
				"kfnm", rows.get(0).get("kfmc"), "dwnm", stack == null ? "" : stack.get("dwnm"));
		if (!in) {
			r.data.update("jxcslips", "bdid", s.get("bdid"), "lvid", grade, "lvnm", g == null ? "" : g.get("djnm"),
					"jiesuankg", plain(kgTotal));
		}
		return Json.one("bool", "1");
	}

	/** adds (or, negative, takes) pieces and kg to the stock of the stack and grade */
	private static void moveStock(Data data, String dwid, String grade, String kind, long pieces, BigDecimal kg) {
		for (Map<String, String> st : data.find("jxcstock", "dwid", dwid, "hwlv", grade)) {
			long have = Long.parseLong(st.get("jianshu"));
			long take = pieces >= 0 ? pieces : Math.max(pieces, -have);
			st.put("jianshu", String.valueOf(have + take));
			st.put("kg", plain(num(st.get("kg")).add(kg).max(BigDecimal.ZERO)));
			pieces -= take;
			kg = BigDecimal.ZERO;
			if (pieces == 0) {
				return;
			}
		}
		if (pieces > 0) {
			data.insert("jxcstock", "dwid", dwid, "hwlv", grade, "hwzl", kind, "hwlx", "国废",
					"jianshu", String.valueOf(pieces), "kg", plain(kg));
		}
	}

	/** uid, crtyp, rnum → the user's stocked-in (1) or shipped (2) slips, newest first, one page */
	static String ycrklist(Request r) {
		List<Map<String, String>> slips = new ArrayList<Map<String, String>>();
		List<String> seen = new ArrayList<String>();
		for (Map<String, String> m : r.data.find("jxcmoves", "crtyp", r.p("crtyp"), "uid", r.p("uid"))) {
			if (!seen.contains(m.get("bdid"))) {
				seen.add(m.get("bdid"));
				slips.add(r.data.findOne("jxcslips", "bdid", m.get("bdid")));
			}
		}
		List<Object> bd = new ArrayList<Object>();
		for (Map<String, String> s : page(newestFirst(slips), r.p("rnum"))) {
			bd.add(Json.obj("bdid", s.get("bdid"), "bdno", s.get("bdno"), "carno", s.get("carno"), "wznm", s.get("wznm"),
					"tm", r.data.find("jxcmoves", "bdid", s.get("bdid")).get(0).get("tm"), "lvnm", s.get("lvnm")));
		}
		return Json.one("bool", "1", "bd", bd);
	}

	/** bdId, crtyp → the rows of that stock-in/out; bool 0 if there are none */
	static String ycrkdata(Request r) {
		Map<String, String> s = r.data.findOne("jxcslips", "bdid", r.p("bdId"));
		List<Object> crk = new ArrayList<Object>();
		for (Map<String, String> m : r.data.find("jxcmoves", "bdid", r.p("bdId"), "crtyp", r.p("crtyp"))) {
			crk.add(Json.obj("num", m.get("num"), "kg", m.get("kg"), "dwnm", m.get("dwnm"), "dwid", m.get("dwid"),
					"kfmc", m.get("kfmc"), "kfid", m.get("kfid"), "danw", m.get("danw"), "songhdw", s.get("ghcmp"),
					"shouhdw", s.get("shdw")));
		}
		return crk.isEmpty() ? Json.one("bool", "0") : Json.one("bool", "1", "crk", crk);
	}

	/**
	 * The inspection (multipart): uid, bdid, hwlv ("0" = 自动: the grade follows the impurity), hwlvnm, the
	 * ratios, weights, jianshu, beizhu, pictures pic0..N → bool 1 done (the slip waits for stock-in),
	 * 2 件数 or 毛重 missing, -1 the slip is not waiting for inspection.
	 */
	static String jyzj(Request r) {
		Map<String, String> s = r.data.findOne("jxcslips", "bdid", r.p("bdid"));
		if (s == null || !s.get("zt").equals("1")) {
			return Json.one("bool", "-1");
		}
		if (r.p("jianshu").isEmpty() || r.p("maokg").isEmpty()) {
			return Json.one("bool", "2");
		}
		String grade = r.p("hwlv");
		if (grade.equals("0")) {
			BigDecimal dirt = num(r.p("zawu")).add(num(r.p("zazhi3"))).add(num(r.p("zazhi4")));
			grade = dirt.compareTo(new BigDecimal("0.05")) < 0 ? "1" : dirt.compareTo(new BigDecimal("0.1")) < 0 ? "2" : "3";
		}
		String gradeName = r.data.findOne("jxcgrades", "djid", grade).get("djnm");
		StringBuilder img = new StringBuilder();
		int n = 0;
		for (Request.Part f : r.files) {
			String path = "Jxc/" + s.get("bdid") + "/" + (++n) + "_" + f.filename;
			r.server.putUpload(path, f.bytes);
			img.append(path).append(';');
		}
		check(r, s, grade, gradeName, "0", img.toString());
		r.data.update("jxcslips", "bdid", s.get("bdid"), "zt", "2", "lvid", grade, "lvnm", gradeName,
				"maokg", r.p("maokg"), "jingkg", r.p("jingkg"), "zawukg", r.p("zawukg"), "zazhi3kg", r.p("zazhi3kg"),
				"kouskg", r.p("koukg"), "jyjs", r.p("jianshu"), "zjs", r.p("jianshu"));
		return Json.one("bool", "1");
	}

	/** discards a slip waiting for inspection: uid, bdid, hwlv, ratios, jianshu → bool 1, -1 not waiting */
	static String jyfq(Request r) {
		Map<String, String> s = r.data.findOne("jxcslips", "bdid", r.p("bdid"));
		if (s == null || !s.get("zt").equals("1")) {
			return Json.one("bool", "-1");
		}
		Map<String, String> g = r.data.findOne("jxcgrades", "djid", r.p("hwlv"));
		check(r, s, r.p("hwlv"), g == null ? "自动" : g.get("djnm"), "1", "");
		r.data.update("jxcslips", "bdid", s.get("bdid"), "zt", "4");
		return Json.one("bool", "1");
	}

	private static void check(Request r, Map<String, String> s, String grade, String gradeName, String fqbs, String img) {
		Map<String, String> u = r.data.findOne("users", "u_Id", r.p("uid"));
		r.data.insert("jxcchecks", "bdid", s.get("bdid"), "uid", r.p("uid"), "ren", u == null ? "" : u.get("UNm"),
				"hwlvid", grade, "hwlv", gradeName, "zawu", r.p("zawu"), "zazhi3", r.p("zazhi3"), "zazhi4", r.p("zazhi4"),
				"shuifen", r.p("shuifen"), "koukg", r.p("koukg"), "koupct", r.p("koupct"), "jianshu", r.p("jianshu"),
				"beizhu", r.p("beizhu"), "maokg", r.p("maokg"), "jingkg", r.p("jingkg"), "zawukg", r.p("zawukg"),
				"zazhi3kg", r.p("zazhi3kg"), "zazhi4kg", r.p("zazhi4kg"), "img", img, "fqbs", fqbs, "tm", Data.now());
	}

	/** uid, rnum ("" = first page) → the slips the user inspected or discarded, newest first */
	static String yjylist(Request r) {
		List<Map<String, String>> checks = new ArrayList<Map<String, String>>(r.data.find("jxcchecks", "uid", r.p("uid")));
		Collections.reverse(checks);
		List<Object> bd = new ArrayList<Object>();
		for (Map<String, String> c : page(checks, r.p("rnum"))) {
			Map<String, String> s = r.data.findOne("jxcslips", "bdid", c.get("bdid"));
			bd.add(Json.obj("bdid", s.get("bdid"), "bdno", s.get("bdno"), "carno", s.get("carno"), "wznm", s.get("wznm"),
					"tm", c.get("tm"), "fqbs", c.get("fqbs")));
		}
		return Json.one("bool", "1", "bd", bd);
	}

	/** uid, bdid → the inspection (zjd, img = "url;url;") and its weights (cb); bool 0 if none */
	static String yjydata(Request r) {
		Map<String, String> c = r.data.findOne("jxcchecks", "bdid", r.p("bdid"));
		if (c == null) {
			return Json.one("bool", "0");
		}
		Map<String, String> s = r.data.findOne("jxcslips", "bdid", c.get("bdid"));
		StringBuilder img = new StringBuilder();
		for (String path : c.get("img").split(";")) {
			if (!path.isEmpty()) {
				img.append(r.base).append("/Upload/").append(path).append(';');
			}
		}
		return Json.one("bool", "1", "zjd", Collections.singletonList(Json.obj("bdid", s.get("bdid"), "bdno",
				s.get("bdno"), "carno", s.get("carno"), "zazhi4", c.get("zazhi4"), "zazhi3", c.get("zazhi3"), "zawu",
				c.get("zawu"), "hwlv", c.get("hwlv"), "koukg", c.get("koukg"), "koupct", c.get("koupct"), "shuifen",
				c.get("shuifen"), "jianshu", c.get("jianshu"), "ren", c.get("ren"), "beizhu", c.get("beizhu"),
				"img", img.toString())),
				"cb", Collections.singletonList(Json.obj("zazhi4kg", c.get("zazhi4kg"), "zazhi3kg", c.get("zazhi3kg"),
						"zawukg", c.get("zawukg"), "maokg", c.get("maokg"), "jingkg", c.get("jingkg"))));
	}

	// ---- stock query ----

	/** every stack with its warehouse and the pieces and kg it holds */
	static String kflist(Request r) {
		List<Object> dw = new ArrayList<Object>();
		for (Map<String, String> d : r.data.table("jxcstacks")) {
			long pieces = 0;
			BigDecimal kg = BigDecimal.ZERO;
			for (Map<String, String> st : r.data.find("jxcstock", "dwid", d.get("dwid"))) {
				pieces += Long.parseLong(st.get("jianshu"));
				kg = kg.add(num(st.get("kg")));
			}
			dw.add(Json.obj("dwid", d.get("dwid"), "dwnm", d.get("dwnm"), "gcid", d.get("gcid"), "jianshu",
					String.valueOf(pieces), "kfid", d.get("kfid"), "kfnm",
					r.data.findOne("jxcstores", "kfid", d.get("kfid")).get("kfnm"), "kg", plain(kg)));
		}
		return Json.one("bool", "1", "dw", dw);
	}

	/** dwid → what the stack holds by kind, grade and type */
	static String kfdata(Request r) {
		List<Object> rows = new ArrayList<Object>();
		for (Map<String, String> st : r.data.find("jxcstock", "dwid", r.p("dwid"))) {
			if (!st.get("jianshu").equals("0")) {
				rows.add(Json.obj("hwzlnm", st.get("hwzl"), "jianshuhe", st.get("jianshu"), "kghe", st.get("kg"),
						"hwlv", r.data.findOne("jxcgrades", "djid", st.get("hwlv")).get("djnm"), "hwlx", st.get("hwlx")));
			}
		}
		return Json.one("bool", "1", "dwdata", rows);
	}

	// ---- real-time weighbridge ----

	/** every slip, newest first */
	static String bdroall(Request r) {
		return slipTable(newestFirst(r.data.table("jxcslips")));
	}

	/** pkey = the newest bdid the app shows → the slips after it */
	static String bdnew(Request r) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> s : r.data.table("jxcslips")) {
			if (Long.parseLong(s.get("bdid")) > number(r.p("pkey"))) {
				rows.add(s);
			}
		}
		return slipTable(newestFirst(rows));
	}

	private static String slipTable(List<Map<String, String>> slips) {
		List<Object> bdr = new ArrayList<Object>();
		for (Map<String, String> s : slips) {
			bdr.add(Json.obj("bdid", s.get("bdid"), "bdno", s.get("bdno"), "carno", s.get("carno"), "bdztnm",
					STATES[Integer.parseInt(s.get("zt"))], "wznm", s.get("wznm"), "hwpz", s.get("hwpz"), "shdw",
					s.get("shdw"), "kfnm", s.get("kfnm"), "dwnm", s.get("dwnm"), "ywlbnm",
					s.get("ywtyp").equals("1") ? "原料进厂" : "成品出厂", "pikg", s.get("pikg"), "pitm", s.get("pitm"),
					"maokg", s.get("maokg"), "maotm", s.get("maotm"), "jyjs", s.get("jyjs"), "rkjs", s.get("rkjs"),
					"zjs", s.get("zjs"), "jingkg", s.get("jingkg"), "kouskg", s.get("kouskg"), "zawukg", s.get("zawukg"),
					"zazhi3kg", s.get("zazhi3kg"), "jiesuankg", s.get("jiesuankg")));
		}
		return Json.one("bool", "1", "bdr", bdr);
	}

	// ---- warnings ----

	/** the warning types: a bare array [{jblxid, jblxnm}] */
	static String jbtyp(Request r) {
		List<Object> answer = new ArrayList<Object>();
		for (Map<String, String> t : r.data.table("warntypes")) {
			answer.add(Json.obj("jblxid", t.get("jblxid"), "jblxnm", t.get("jblxnm")));
		}
		return Json.write(answer);
	}

	/**
	 * jblx (type, "" = all), pkey (the newest id the app shows, "" = none yet), rnum (the row number of the app's
	 * last warning, "" = first page), top (page size, not a number = all) → newest first; a paged request counts
	 * only warnings up to pkey, so newer ones do not shift the pages.
	 */
	static String jblist(Request r) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> w : warnings(r)) {
			if (r.p("pkey").isEmpty() || Long.parseLong(w.get("id")) <= number(r.p("pkey"))) {
				rows.add(w);
			}
		}
		int from = (int) number(r.p("rnum"));
		int to = r.p("top").matches("\\d+") ? Math.min(rows.size(), from + Integer.parseInt(r.p("top"))) : rows.size();
		List<Object> bjxx = new ArrayList<Object>();
		for (int i = from; i < to; i++) {
			bjxx.add(warning(rows.get(i), i + 1));
		}
		return Json.one("bool", "1", "bjxx", bjxx);
	}

	/** jblx, pkey (the newest id the app shows) → the warnings after it */
	static String jbnew(Request r) {
		List<Object> bjxx = new ArrayList<Object>();
		int n = 0;
		for (Map<String, String> w : warnings(r)) {
			n++;
			if (Long.parseLong(w.get("id")) > number(r.p("pkey"))) {
				bjxx.add(warning(w, n));
			}
		}
		return Json.one("bool", "1", "bjxx", bjxx);
	}

	private static List<Map<String, String>> warnings(Request r) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> w : r.data.table("warnings")) {
			if (r.p("jblx").isEmpty() || r.p("jblx").equals(w.get("jblx"))) {
				rows.add(w);
			}
		}
		rows.sort((a, b) -> Long.compare(Long.parseLong(b.get("id")), Long.parseLong(a.get("id"))));
		return rows;
	}

	private static Map<String, Object> warning(Map<String, String> w, int rnum) {
		return Json.obj("bjid", w.get("id"), "ygno", w.get("ygno"), "bjtm", w.get("bjtm"), "lxmc", w.get("lxmc"),
				"cltm", w.get("cltm"), "ssgc", w.get("ssgc"), "dq", w.get("dq"), "carno", w.get("carno"), "bz", w.get("bz"),
				"td", w.get("td"), "ip", w.get("ip"), "dk", w.get("dk"), "dvrnm", w.get("dvrnm"), "dvrpwd",
				w.get("dvrpwd"), "rnum", String.valueOf(rnum));
	}

	// ---- prices ----

	/** the options: grades, kinds, business kinds, types */
	static String tjbset(Request r) {
		return Json.one("bool", "1", "hwlv", options(r, "jxcgrades", "djid", "djnm", "lvid", "lvnm"),
				"hwzl", options(r, "jxckinds", "zlid", "zlnm", "zlid", "zlnm"),
				"ywlb", options(r, "jxcbiz", "lbid", "lbnm", "lbid", "lbnm"),
				"hwlx", options(r, "jxctypes", "lxid", "lxnm", "lxid", "lxnm"));
	}

	/** the regions */
	static String tjaset(Request r) {
		return Json.one("bool", "1", "dqxx", options(r, "jxcregions", "dqid", "dqnm", "dqid", "dqnm"));
	}

	private static List<Object> options(Request r, String table, String id, String name, String idKey, String nameKey) {
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> row : r.data.table(table)) {
			list.add(Json.obj(idKey, row.get(id), nameKey, row.get(name)));
		}
		return list;
	}

	/** hwzl, hwlv, kstm, jstm → the daily average in-factory (rc) and out-factory (cc) prices, oldest first */
	static String tjjgqx(Request r) {
		return Json.one("bool", "1",
				"rc", daily(r, prices(r, "1", r.p("hwzl"), r.p("hwlv"), "", "", r.p("kstm"), r.p("jstm"))),
				"cc", daily(r, prices(r, "2", r.p("hwzl"), r.p("hwlv"), "", "", r.p("kstm"), r.p("jstm"))));
	}

	/** hwzl, hwlv, hwlx, ywlb, dq ("" = all), kstm, jstm → per region the daily average prices */
	static String tjqyqx(Request r) {
		List<Object> tjdata = new ArrayList<Object>();
		for (Map<String, String> q : r.data.table("jxcregions")) {
			if (r.p("dq").isEmpty() || r.p("dq").equals(q.get("dqid"))) {
				List<Map<String, String>> p = prices(r, r.p("ywlb"), r.p("hwzl"), r.p("hwlv"), r.p("hwlx"), q.get("dqid"),
						r.p("kstm"), r.p("jstm"));
				if (!p.isEmpty()) {
					tjdata.add(Json.obj("qunm", q.get("dqnm"), "data", daily(r, p)));
				}
			}
		}
		return Json.one("bool", "1", "tjdata", tjdata);
	}

	/** hwzl, hwlv, hwlx, kstm → in and out average prices per region over kstm's month */
	static String tjqyzz(Request r) {
		List<Object> tjdata = new ArrayList<Object>();
		for (String biz : new String[] { "1", "2" }) {
			List<Object> data = new ArrayList<Object>();
			for (Map<String, String> q : r.data.table("jxcregions")) {
				List<Map<String, String>> p = prices(r, biz, r.p("hwzl"), r.p("hwlv"), r.p("hwlx"), q.get("dqid"),
						monthStart(r.p("kstm")), monthEnd(r.p("kstm")));
				if (!p.isEmpty()) {
					data.add(Json.obj("dq", q.get("dqnm"), "jg", average(p)));
				}
			}
			tjdata.add(Json.obj("ywlbnm", biz.equals("1") ? "进厂价格" : "出厂价格", "data", data));
		}
		return Json.one("bool", "1", "tjdata", tjdata);
	}

	/** hwzl, hwlx, dq, kstm → in and out average prices per grade in the region over kstm's month */
	static String tjdqyzz(Request r) {
		return byGrade(r, r.p("dq"));
	}

	/** hwzl, hwlx, kstm → in and out average prices per grade, all regions, over kstm's month */
	static String tjjgzz(Request r) {
		return byGrade(r, "");
	}

	private static String byGrade(Request r, String dq) {
		List<Object> tjdata = new ArrayList<Object>();
		for (String biz : new String[] { "1", "2" }) {
			List<Object> data = new ArrayList<Object>();
			for (Map<String, String> g : r.data.table("jxcgrades")) {
				List<Map<String, String>> p = prices(r, biz, r.p("hwzl"), g.get("djid"), r.p("hwlx"), dq,
						monthStart(r.p("kstm")), monthEnd(r.p("kstm")));
				if (!p.isEmpty()) {
					data.add(Json.obj("lvnm", g.get("djnm"), "jg", average(p)));
				}
			}
			tjdata.add(Json.obj("ywlbnm", biz.equals("1") ? "进厂价格" : "出厂价格", "data", data));
		}
		return Json.one("bool", "1", "tjdata", tjdata);
	}

	/** the price rows matching the given ids ("" = any) from kstm to jstm (inclusive), oldest first */
	private static List<Map<String, String>> prices(Request r, String biz, String kind, String grade, String type,
			String region, String from, String to) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		String start = day(from);
		String end = to.isEmpty() ? start : day(to);
		for (Map<String, String> p : r.data.table("jxcprices")) {
			if (any(biz, p.get("ywlb")) && any(kind, p.get("hwzl")) && any(grade, p.get("hwlv"))
					&& any(type, p.get("hwlx")) && any(region, p.get("dq"))
					&& p.get("tm").compareTo(start) >= 0 && p.get("tm").compareTo(end) <= 0) {
				rows.add(p);
			}
		}
		rows.sort((a, b) -> a.get("tm").compareTo(b.get("tm")));
		return rows;
	}

	/** one row per day: the average price, with the names of what it is the price of */
	private static List<Object> daily(Request r, List<Map<String, String>> prices) {
		Map<String, List<Map<String, String>>> days = new LinkedHashMap<String, List<Map<String, String>>>();
		for (Map<String, String> p : prices) {
			days.computeIfAbsent(p.get("tm"), k -> new ArrayList<Map<String, String>>()).add(p);
		}
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<String, List<Map<String, String>>> d : days.entrySet()) {
			Map<String, String> first = d.getValue().get(0);
			list.add(Json.obj("hwzlnm", name(r, "jxckinds", "zlid", first.get("hwzl"), "zlnm"),
					"hwlvnm", name(r, "jxcgrades", "djid", first.get("hwlv"), "djnm"),
					"hwlxnm", name(r, "jxctypes", "lxid", first.get("hwlx"), "lxnm"),
					"ywlbnm", name(r, "jxcbiz", "lbid", first.get("ywlb"), "lbnm"), "tm", d.getKey(),
					"pjjg", average(d.getValue())));
		}
		return list;
	}

	private static String name(Request r, String table, String idColumn, String id, String nameColumn) {
		Map<String, String> row = r.data.findOne(table, idColumn, id);
		return row == null ? "" : row.get(nameColumn);
	}

	private static String average(List<Map<String, String>> prices) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Map<String, String> p : prices) {
			sum = sum.add(num(p.get("jg")));
		}
		return plain(sum.divide(BigDecimal.valueOf(prices.size()), 2, RoundingMode.HALF_UP));
	}

	private static boolean any(String wanted, String value) {
		return wanted.isEmpty() || wanted.equals(value);
	}

	/** "2024/6/1" or "2024-6-1" → "2024-06-01" ("" stays "") */
	private static String day(String date) {
		String[] p = date.trim().split("[/-]");
		if (p.length < 3) {
			return date;
		}
		return String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]),
				Integer.parseInt(p[2].split(" ")[0]));
	}

	private static String monthStart(String date) {
		return day(date).substring(0, 8) + "01";
	}

	private static String monthEnd(String date) {
		return day(date).substring(0, 8) + "31";
	}

	// ---- helpers ----

	private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows) {
		List<Map<String, String>> sorted = new ArrayList<Map<String, String>>(rows);
		sorted.sort((a, b) -> Long.compare(Long.parseLong(b.get("bdid")), Long.parseLong(a.get("bdid"))));
		return sorted;
	}

	/** the page of PAGE rows from the offset the app sends ("" = 0) */
	private static List<Map<String, String>> page(List<Map<String, String>> rows, String offset) {
		int from = (int) Math.min(rows.size(), number(offset));
		return rows.subList(from, Math.min(rows.size(), from + PAGE));
	}

	private static final Pattern OBJECT = Pattern.compile("\\{([^}]*)\\}");
	private static final Pattern PAIR = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[^,}]+)");

	/** the flat objects of a JSON array text, as in rkl: [{"num":"3","kfid":"1"},...] */
	static List<Map<String, String>> objects(String json) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Matcher o = OBJECT.matcher(json);
		while (o.find()) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			Matcher p = PAIR.matcher(o.group(1));
			while (p.find()) {
				m.put(p.group(1), p.group(3) != null ? p.group(3).replace("\\/", "/").replace("\\\"", "\"")
						: p.group(2).trim());
			}
			list.add(m);
		}
		return list;
	}

	private static BigDecimal num(String s) {
		try {
			return new BigDecimal(s.replace("(重量)", "").trim());
		} catch (RuntimeException e) {
			return BigDecimal.ZERO;
		}
	}

	private static String plain(BigDecimal d) {
		return d.stripTrailingZeros().toPlainString();
	}

	private static long number(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
