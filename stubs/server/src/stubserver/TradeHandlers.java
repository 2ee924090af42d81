// Part of the backend stand-in (stubs/server): the methods of trade orders, the price calculator and customer orders.
// /Wap/WapOrderList.ashx (net.TradeHttp): olist, oprogress, ocustom, otype, oadd — a salesman's trade orders, each with
// its production steps (tradeprogress, their lines in tradehistory); boards and papers are the calculator's (pbfind,
// pmlist in ReportHandlers: tables boards, materials).
// Customer orders (net.OrderHttp): /Wap/ClientHandler.ashx getJoinCompany (the customer's factories);
// /Wap/PaperInfoHandler.ashx getPaper_Material, getPaper_Board, getPaper_Pressure (per factory);
// /Wap/PaperBoardOrderHandler.ashx addPaperOrder (new, or a change with PBDO_Id), getPaperOrder (paged by count,
// endCount and maxId), getPapaerOrderLocus (production steps), getPaperBoardOrderState (state history);
// getCarGPS of that handler is MapHandlers'.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TradeHandlers {

	static final String T = "WapOrderList.ashx";
	static final String INFO = "PaperInfoHandler.ashx";
	static final String ORDER = "PaperBoardOrderHandler.ashx";
	/** trade orders per page */
	static final int PAGE = 10;
	static final String[] PM = { "pmyi", "pmer", "pmsan", "pmsi", "pmwu", "pmliu", "pmqi" };
	/** the trade order fields the app sends and reads back, as kept in tradeorders */
	static final String[] TRADE = { "customCode", "orderPerson", "paperQuality", "paperSCQuality", "paperQualityName",
			"deliveDay", "paperWide", "paperLength", "paperNum", "orderCode", "postAdd", "postInfo", "yx", "ys1", "ys2",
			"ys3", "ys4", "ys5", "ys6", "ys7", "ys8", "attention", "pbid", "pmyi", "pmer", "pmsan", "pmsi", "pmwu", "pmliu",
			"pmqi" };
	static final String[] ROMAN = { "I", "II", "III", "IV", "V", "VI", "VII" };
	/** the customer order fields addPaperOrder takes, as kept in paperorders */
	static final String[] PBDO = { "PBDO_CmpId", "PBDO_CmpNm", "PBDO_BuyCode", "PBDO_PBId", "PBDO_PBNm", "PBDO_I_PmId",
			"PBDO_I_PmNm", "PBDO_II_PmId", "PBDO_II_PmNm", "PBDO_III_PmId", "PBDO_III_PmNm", "PBDO_IV_PmId",
			"PBDO_IV_PmNm", "PBDO_V_PmId", "PBDO_V_PmNm", "PBDO_VI_PmId", "PBDO_VI_PmNm", "PBDO_VII_PmId",
			"PBDO_VII_PmNm", "PBDO_Long", "PBDO_Width", "PBDO_BuyNum", "PBDO_I_line", "PBDO_II_line", "PBDO_III_line",
			"PBDO_IV_line", "PBDO_V_line", "PBDO_VI_line", "PBDO_VII_line", "PBDO_VIII_line", "PBDO_PPTid",
			"PBDO_PPTnm", "PBDO_DeliveryTm", "PBDO_Note", "PBDO_start_tm", "PBDO_over_tm", "PBDO_ClientNmAbbreviation",
			"PBDO_PBCorrugatedLine", "PBDO_Plate", "PBDO_PaperNumber" };

	static void register(StubServer s) {
		s.on(T, "olist", TradeHandlers::olist);
		s.on(T, "oprogress", TradeHandlers::oprogress);
		s.on(T, "ocustom", TradeHandlers::ocustom);
		s.on(T, "otype", TradeHandlers::otype);
		s.on(T, "oadd", TradeHandlers::oadd);
		s.on("ClientHandler.ashx", "getJoinCompany", TradeHandlers::factories);
		s.on(INFO, "getPaper_Material", TradeHandlers::materials);
		s.on(INFO, "getPaper_Board", TradeHandlers::boards);
		s.on(INFO, "getPaper_Pressure", TradeHandlers::pressures);
		s.on(ORDER, "addPaperOrder", TradeHandlers::addOrder);
		s.on(ORDER, "getPaperOrder", TradeHandlers::orders);
		s.on(ORDER, "getPapaerOrderLocus", TradeHandlers::locus);
		s.on(ORDER, "getPaperBoardOrderState", TradeHandlers::states);
	}

	// ---------------------------------------------------------------- trade orders (WapOrderList)

	/**
	 * u_id, offset (orders the app holds) → [{bool:"1", ol:[the next PAGE of the user's orders, newest first:
	 * orderID, paperQualityID (the board), otpkey/otpnm (the latest step), pmyi..pmqi as paper names, ...]}];
	 * bool "0" when none are left
	 */
	static String olist(Request r) {
		List<Map<String, String>> mine = r.data.find("tradeorders", "u_id", r.p("u_id"));
		Collections.reverse(mine);
		int from = (int) ReportHandlers.number(r.p("offset"), 0);
		List<Map<String, Object>> ol = new ArrayList<Map<String, Object>>();
		for (int i = from; i < mine.size() && i < from + PAGE; i++) {
			Map<String, String> o = mine.get(i);
			Map<String, Object> row = Json.obj("orderID", o.get("orderID"), "paperQualityID", o.get("pbid"));
			for (String f : TRADE) {
				row.put(f, o.get(f));
			}
			for (String pm : PM) {
				Map<String, String> m = r.data.findOne("materials", "pmid", o.get(pm));
				row.put(pm, m == null ? "" : m.get("pmnm"));
			}
			List<Map<String, String>> steps = r.data.find("tradeprogress", "orderID", o.get("orderID"));
			Map<String, String> last = steps.isEmpty() ? null : steps.get(steps.size() - 1);
			row.put("otpkey", last == null ? "" : last.get("otpkey"));
			row.put("otpnm", last == null ? "" : last.get("otpnm"));
			ol.add(row);
		}
		return ol.isEmpty() ? Json.one("bool", "0") : Json.one("bool", "1", "ol", ol);
	}

	/** orderID → [{bool:"1", op:[its steps, the latest first: olid, otpkey, otpnm, upp, oltm, ohis:[{olt, olc}]]}]; "0" if none */
	static String oprogress(Request r) {
		List<Map<String, String>> steps = r.data.find("tradeprogress", "orderID", r.p("orderID"));
		Collections.reverse(steps);
		List<Map<String, Object>> op = new ArrayList<Map<String, Object>>();
		for (Map<String, String> s : steps) {
			List<Map<String, Object>> his = new ArrayList<Map<String, Object>>();
			for (Map<String, String> h : r.data.find("tradehistory", "olid", s.get("olid"))) {
				his.add(Json.obj("olt", h.get("olt"), "olc", h.get("olc")));
			}
			op.add(Json.obj("olid", s.get("olid"), "otpkey", s.get("otpkey"), "otpnm", s.get("otpnm"), "upp",
					s.get("upp"), "oltm", s.get("oltm"), "ohis", his));
		}
		return op.isEmpty() ? Json.one("bool", "0") : Json.one("bool", "1", "op", op);
	}

	/** u_id, key ("" = all; else part of the code or short name) → [{bool:"1", cl:[{customCode, customAS, customAddr}]}]; "0" if none */
	static String ocustom(Request r) {
		List<Map<String, Object>> cl = new ArrayList<Map<String, Object>>();
		for (Map<String, String> c : r.data.table("tradecustoms")) {
			if (c.get("customCode").contains(r.p("key")) || c.get("customAS").contains(r.p("key"))) {
				cl.add(Json.obj("customCode", c.get("customCode"), "customAS", c.get("customAS"), "customAddr",
						c.get("customAddr")));
			}
		}
		return cl.isEmpty() ? Json.one("bool", "0") : Json.one("bool", "1", "cl", cl);
	}

	/** → [{bool:"1", tl:[{prtpID, prtpNm, code}]}] (the 压型) */
	static String otype(Request r) {
		List<Map<String, Object>> tl = new ArrayList<Map<String, Object>>();
		for (Map<String, String> t : r.data.table("tradetypes")) {
			tl.add(Json.obj("prtpID", t.get("prtpID"), "prtpNm", t.get("prtpNm"), "code", t.get("code")));
		}
		return Json.one("bool", "1", "tl", tl);
	}

	/**
	 * u_id, the TRADE fields (pbid = the board, pmyi..pmqi = paper ids) → the order, with its first step 下单;
	 * bool "0" for a customer not in tradecustoms or a board not in boards
	 */
	static String oadd(Request r) {
		if (r.data.findOne("tradecustoms", "customCode", r.p("customCode")) == null
				|| r.data.findOne("boards", "pbid", r.p("pbid")) == null) {
			return Json.one("bool", "0");
		}
		String id = r.data.nextId("tradeorders", "orderID");
		Map<String, String> o = r.data.insert("tradeorders", "orderID", id, "u_id", r.p("u_id"));
		for (String f : TRADE) {
			o.put(f, r.p(f));
		}
		String olid = r.data.nextId("tradeprogress", "olid");
		r.data.insert("tradeprogress", "olid", olid, "orderID", id, "otpkey", "1", "otpnm", "下单", "upp",
				r.p("orderPerson"), "oltm", Data.now());
		r.data.insert("tradehistory", "olid", olid, "olt", "客户", "olc", r.p("customCode"));
		r.data.insert("tradehistory", "olid", olid, "olt", "规格",
				"olc", r.p("paperWide") + "mm * " + r.p("paperLength") + "mm  " + r.p("paperNum"));
		return Json.one("bool", "1");
	}

	// ---------------------------------------------------------------- customer orders

	/** Cmgt_Id → [{bool:"1", GOI_JoinCompany:[{Jcmp_Code, Jcmp_Id, Jcmp_Nm}]}]; "0" if the customer has none */
	static String factories(Request r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> cf : r.data.find("customerfactories", "Cmgt_Id", r.p("Cmgt_Id"))) {
			Map<String, String> f = r.data.findOne("factories", "Jcmp_Id", cf.get("Jcmp_Id"));
			list.add(Json.obj("Jcmp_Code", f.get("Jcmp_Code"), "Jcmp_Id", f.get("Jcmp_Id"), "Jcmp_Nm", f.get("Jcmp_Nm")));
		}
		return list.isEmpty() ? Json.one("bool", "0") : Json.one("bool", "1", "GOI_JoinCompany", list);
	}

	/** Jcmp_Id → [{bool:"1", Paper_Material:[the factory's papers]}]; "0" if none */
	static String materials(Request r) {
		return perFactory(r, "ordermaterials", "Paper_Material");
	}

	/** Jcmp_Id → [{bool:"1", Paper_Pressure_Type:[{PPT_Id, PPT_Code, PPT_Nm}]}]; "0" if none */
	static String pressures(Request r) {
		return perFactory(r, "orderpressures", "Paper_Pressure_Type");
	}

	/** Jcmp_Id → [{bool:"1", Paper_Board:[{PB_Id, PB_Nm, ..., PB_I..VII_PeId/_PeNm/_Way ("" = no layer)}]}]; "0" if none */
	static String boards(Request r) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> b : r.data.find("orderboards", "Jcmp_Id", r.p("Jcmp_Id"))) {
			Map<String, Object> o = Json.obj();
			o.putAll(b);
			o.remove("Jcmp_Id");
			for (String n : ROMAN) {
				Map<String, String> l = r.data.findOne("orderboardlayers", "PB_Id", b.get("PB_Id"), "layer", n);
				o.put("PB_" + n + "_PeId", l == null ? "" : l.get("PeId"));
				o.put("PB_" + n + "_PeNm", l == null ? "" : l.get("PeNm"));
				o.put("PB_" + n + "_Way", l == null ? "" : l.get("Way"));
			}
			list.add(o);
		}
		return list.isEmpty() ? Json.one("bool", "0") : Json.one("bool", "1", "Paper_Board", list);
	}

	private static String perFactory(Request r, String table, String key) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, String> row : r.data.find(table, "Jcmp_Id", r.p("Jcmp_Id"))) {
			Map<String, Object> o = Json.obj();
			o.putAll(row);
			o.remove("Jcmp_Id");
			list.add(o);
		}
		return list.isEmpty() ? Json.one("bool", "0") : Json.one("bool", "1", key, list);
	}

	/**
	 * Cmgt_Id, the PBDO fields; PBDO_Id for a change → bool "2" when the board, size, number or delivery date is
	 * missing; "0" for an unknown customer, or a change of an order that is not the customer's or already taken
	 * by the factory (isExist "1"); else "1": a new order gets its number and the state 待审核, a change is kept;
	 * each adds a line to the order's state history
	 */
	static String addOrder(Request r) {
		for (String f : new String[] { "PBDO_PBId", "PBDO_Long", "PBDO_Width", "PBDO_BuyNum", "PBDO_DeliveryTm" }) {
			if (r.p(f).trim().isEmpty()) {
				return Json.one("bool", "2");
			}
		}
		Map<String, String> c = r.data.findOne("customers", "Cmgt_Id", r.p("Cmgt_Id"));
		if (c == null) {
			return Json.one("bool", "0");
		}
		Map<String, String> o;
		String remark;
		if (r.p("PBDO_Id").isEmpty()) {
			String id = r.data.nextId("paperorders", "PBDO_Id");
			String code = "WD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", Long.parseLong(id));
			o = r.data.insert("paperorders", "PBDO_Id", id, "PBDO_ClientId", c.get("Cmgt_Id"), "PBDO_ClientNm",
					c.get("Cmgt_CmpNm"), "PBDO_POST_Key", "0", "PBDO_POST_Nm", "待审核", "isExist", "0",
					"PBDO_OrderCode", code);
			remark = "订单已提交";
		} else {
			o = r.data.findOne("paperorders", "PBDO_Id", r.p("PBDO_Id"), "PBDO_ClientId", c.get("Cmgt_Id"));
			if (o == null || !o.get("isExist").equals("0")) {
				return Json.one("bool", "0");
			}
			remark = "订单已修改";
		}
		for (String f : PBDO) {
			o.put(f, r.p(f));
		}
		r.data.insert("orderstates", "SID", r.data.nextId("orderstates", "SID"), "OrderCode", o.get("PBDO_OrderCode"),
				"OrderCodeWeb", "", "State", "", "Remark", remark, "SetTime", Data.now());
		return Json.one("bool", "1");
	}

	/**
	 * Cmgt_Id, count, endCount (rows already shown), maxId (left out on a first page) → [{bool:"1", MaxId (the
	 * newest order's id now; later pages keep to the orders up to the maxId sent), PaperBoardOrder:[count orders,
	 * newest first]}]; "0" when none are left
	 */
	static String orders(Request r) {
		List<Map<String, String>> mine = r.data.find("paperorders", "PBDO_ClientId", r.p("Cmgt_Id"));
		Collections.reverse(mine);
		long maxId = ReportHandlers.number(r.p("maxId"), Long.MAX_VALUE);
		List<Map<String, String>> upTo = new ArrayList<Map<String, String>>();
		for (Map<String, String> o : mine) {
			if (Long.parseLong(o.get("PBDO_Id")) <= maxId) {
				upTo.add(o);
			}
		}
		int from = (int) ReportHandlers.number(r.p("endCount"), 0);
		int count = (int) ReportHandlers.number(r.p("count"), 3);
		List<Map<String, String>> page = new ArrayList<Map<String, String>>();
		for (int i = from; i < upTo.size() && i < from + count; i++) {
			page.add(upTo.get(i));
		}
		if (page.isEmpty()) {
			return Json.one("bool", "0");
		}
		return Json.one("bool", "1", "MaxId", mine.get(0).get("PBDO_Id"), "PaperBoardOrder", page);
	}

	/** PBDO_Id → [{bool:"1", Paper_OLocus:[its production steps, the latest last]}]; "0" if none yet */
	static String locus(Request r) {
		List<Map<String, String>> steps = r.data.find("orderlocus", "POL_Oid", r.p("PBDO_Id"));
		return steps.isEmpty() ? Json.one("bool", "0") : Json.one("bool", "1", "Paper_OLocus", steps);
	}

	/** OrderCode → [{bool:"1", PaperBoardOrderState:[{SID, OrderCode, OrderCodeWeb, State, Remark, SetTime}]}]; "0" if none */
	static String states(Request r) {
		List<Map<String, String>> states = r.data.find("orderstates", "OrderCode", r.p("OrderCode"));
		return states.isEmpty() ? Json.one("bool", "0") : Json.one("bool", "1", "PaperBoardOrderState", states);
	}
}
