// Part of the backend stand-in (stubs/server): the methods of statistics reports.
// /Wap/WapReportHandler.ashx — receipts, board returns, tallies and deliveries (paged tables with totals), board
// orders by customer, by salesman and for one customer, the business summary, paper-cost warnings and the raw-paper
// stock. The app reads GET answers through Volley and URL-decodes them, so those are URL-encoded; POST answers are
// plain JSON. Tables formreceipts, formreturns, formtallies, formdeliveries, formorders, formcosts, formpaper; their dates are
// written "@days HH:mm", days counted from today (see data.tsv).
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormsHandlers {

	private static final String H = "WapReportHandler.ashx";

	private static final String[] RECEIPT = { "Abbreviation", "BusinessMan", "IsStop", "Code", "CustomCode",
			"ReceiptsDate", "Money", "SetDate", "SetMan", "BillCode", "ConfirmDate", "ConfirmMan", "Remark", "SID",
			"State", "Type" };
	private static final String[] RETURN = { "Abbreviation", "Code", "CustomCode", "CustomName", "Date",
			"DeliveryCode", "DeliveryMan", "Driver", "Freight", "FreightSquare", "MastPerson", "Money",
			"MoneyRateOfDiscount", "OrderCode", "PaperBoardCode", "PaperBoardLength", "PaperBoardWidth", "PboAmount",
			"PbrAmount", "PerSquareMeterAmount", "PerSquareMeterFiveLayersAmount", "PerVolumeAmount", "PitCode",
			"PlateNumber", "PlateNumberEx", "PricePaperBoard", "PricSpec", "ProcessMode", "RateOfDiscount", "Reason",
			"ReturnAmount", "SecondPerson", "SetDate", "SetMan", "SID", "SpecEx", "State", "TeamName",
			"TimeBeginProduce" };
	private static final String[] RETURN_SUMS = { "PbrAmount", "Money", "Freight", "FreightSquare",
			"MoneyRateOfDiscount", "PricePaperBoard", "RateOfDiscount", "PaperBoardWidth", "PaperBoardLength",
			"PerVolumeAmount", "PerSquareMeterAmount", "PerSquareMeterFiveLayersAmount", "PboAmount", "ReturnAmount" };
	private static final String[] TALLY = { "BillAmount", "Code", "CustomAmount", "CustomSubsidy", "DeliveryDate",
			"DeliveryHasPrinted", "DeliveryMan", "Driver", "fnGetTallyCustomName", "Freight", "FreightByCustomOnly",
			"FreightSquare", "HasDelivery", "HasFreight", "Mileage", "MoneyDelivery", "OrderAmount", "OrderSubsidy",
			"PlateNumber", "PrintMan", "PrintTime", "RateByCustomOnly", "RateFreight", "Remark", "ReturnAmount",
			"ReturnTime", "Sequence", "SetDate", "SetMan", "SID", "SquareAmount", "SquareFiveLayers",
			"SquareFiveLayersPrice", "State", "StateApprove", "Stevedore", "TallyMan", "TheoryFreight",
			"TheoryFreightSquare", "Mobile", "VehicleCode", "Volume", "VolumePrice", "Weight" };
	private static final String[] TALLY_SUMS = { "RateFreight", "Freight", "TheoryFreight", "CustomAmount",
			"Mileage", "MoneyDelivery", "Volume", "VolumePrice", "Weight", "OrderAmount", "ReturnAmount",
			"SquareAmount", "SquareFiveLayers", "SquareFiveLayersPrice", "FreightSquare", "TheoryFreightSquare",
			"OrderSubsidy", "CustomSubsidy", "BillAmount", "FreightByCustomOnly", "RateByCustomOnly" };
	private static final String[] DELIVERY = { "deliveryCode", "Code", "TallyCode", "CustomCode", "Abbreviation",
			"CustomName", "BusinessMan", "Address", "Mileage", "RateFreight", "ReturnTime", "RateOfDistinct",
			"DeliveryMoney", "PaperBoardAmount", "SetMan", "ReturnState", "CancleReturnState", "ApproveState",
			"PrintTime", "ReturnMan", "ReturnMoney", "PaperMoney", "Freight", "AdjustMoney", "DeliveryDate",
			"SetDate", "PlateNumber", "Driver", "Remark", "Volume", "Weight", "SquareMeter", "SquareFiveLayers",
			"OrderAmount", "ReturnStateReturnMoney", "SortID", "SID" };
	private static final String[] DELIVERY_SUMS = { "Mileage", "RateFreight", "RateOfDistinct", "DeliveryMoney",
			"PaperBoardAmount", "ReturnMoney", "PaperMoney", "Freight", "AdjustMoney", "Volume", "Weight",
			"SquareMeter", "SquareFiveLayers", "OrderAmount", "ReturnStateReturnMoney" };

	/** flute class, kg per m², thickness in m and factor to five-layer m², by number of layers */
	private static final String[] PIT = { "", "", "TwoLayers", "SinglePit", "SinglePit", "DoublePit", "DoublePit",
			"ThreePit" };
	private static final String[] LAYERS = { "", "", "Two", "Three", "Four", "Five", "Six", "Seven" };
	private static final double[] KG = { 0, 0, 0.3, 0.45, 0.6, 0.75, 0.9, 1.05 };
	private static final double[] THICK = { 0, 0, 0.002, 0.004, 0.005, 0.007, 0.009, 0.012 };
	private static final double[] REDUCED = { 0, 0, 0.4, 0.6, 0.8, 1, 1.2, 1.4 };
	private static final String[] PITS = { "TwoLayers", "SinglePit", "DoublePit", "ThreePit" };
	/** figures of an order that add up */
	private static final String[] FIGURES = { "Square", "Meters", "SaleAmount", "BeforeDiscountAmount",
			"BasePaperAmount", "ProcessCost", "GrossProfit", "Cube", "ReducedSquare", "TrimmingLoss", "PaperArea",
			"Weight", "Warning", "OrderNum", "PaperKai", "PaperWidth", "PaperBoardLength", "Trimming" };
	/** conversion cost per m², taken off the margin over paper for the gross profit */
	private static final BigDecimal CONVERSION = new BigDecimal("0.5");
	private static final BigDecimal HUNDRED = new BigDecimal(100);
	private static final Pattern DATE = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?: (\\d{1,2}):(\\d{1,2}))?");

	static void register(StubServer s) {
		s.on(H, "receipts", r -> page(r, "formreceipts", "ReceiptsDate", "StartDate", "EndDate", "ERP_V_Receipts",
				RECEIPT, "ERP_V_Receipts_Total", new String[] { "Money" }));
		s.on(H, "paperBoardReturn", r -> page(r, "formreturns", "Date", "StartDate", "EndDate",
				"ERP_V_PaperBoardReturn", RETURN, "ERP_V_PaperBoardReturn_Total", RETURN_SUMS));
		s.on(H, "tally", r -> page(r, "formtallies", "SetDate", "StartDate", "EndDate", "ERP_V_Tally", TALLY,
				"ERP_V_Tally_Total", TALLY_SUMS));
		s.on(H, "delivery", r -> r.params.containsKey("SendStartDate")
				? page(r, "formdeliveries", "DeliveryDate", "SendStartDate", "SendEndDate", "ERP_V_Tally", DELIVERY,
						"ERP_V_Tally_Total", DELIVERY_SUMS)
				: page(r, "formdeliveries", "ReturnTime", "ReturnStartDate", "ReturnEndDate", "ERP_V_Tally", DELIVERY,
						"ERP_V_Tally_Total", DELIVERY_SUMS));
		s.on(H, "managementSummary", FormsHandlers::summary);
		s.on(H, "businessManOrderSummary", r -> salesmen(r, orders(r, when(r.p("StartDate"), false),
				when(r.p("EndDate"), true)), null));
		s.on(H, "ReportBusinessManOrder", FormsHandlers::salesmenOfDay);
		s.on(H, "paBoOrPaCoQuCustom", FormsHandlers::customers);
		s.on(H, "ReportDayOrder", FormsHandlers::customersOfSalesman);
		s.on(H, "paBoOrPaCoQuPaBoOrder", r -> customerOrders(r, r.p("SearchDate"), true));
		s.on(H, "ReportDayDetail", r -> customerOrders(r, r.p("date"), false));
		s.on(H, "paperBoardOrderEx", FormsHandlers::warnings);
		s.on(H, "yuanzhicangcun", FormsHandlers::paperStock);
	}

	/**
	 * A paged table: the rows whose dateColumn lies between the dates sent (from, to), newest (largest SID) first.
	 * endCount = rows the app shows already, count = page size, maxId (absent on a first page: the newest SID then;
	 * later pages hold only rows up to it, so rows added meanwhile don't shift them). bool "0" when the page is
	 * empty; the totals (ItemTotal = number of rows, then the sums) cover every row of the period.
	 */
	static String page(Request r, String table, String dateColumn, String from, String to, String rowsKey,
			String[] keys, String totalKey, String[] sums) {
		List<Map<String, String>> rows = between(r, table, dateColumn, r.p(from), r.p(to));
		Collections.sort(rows, (a, b) -> Long.compare(Long.parseLong(b.get("SID")), Long.parseLong(a.get("SID"))));
		String maxId = !r.p("maxId").isEmpty() ? r.p("maxId") : rows.isEmpty() ? "0" : rows.get(0).get("SID");
		rows.removeIf(row -> Long.parseLong(row.get("SID")) > Long.parseLong(maxId));
		List<Map<String, String>> page = slice(rows, r.p("endCount"), r.p("count"));
		if (page.isEmpty()) {
			return answer(r, Json.one("bool", "0"));
		}
		Map<String, Object> total = Json.obj("ItemTotal", String.valueOf(rows.size()));
		for (String k : sums) {
			BigDecimal sum = BigDecimal.ZERO;
			for (Map<String, String> row : rows) {
				sum = sum.add(n(row.get(k)));
			}
			total.put(k, s(sum));
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, String> row : page) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (String k : keys) {
				m.put(k, row.containsKey(k) ? row.get(k) : "");
			}
			out.add(m);
		}
		return answer(r, Json.one("bool", "1", "MaxId", maxId, rowsKey, out, totalKey, Collections.singletonList(total)));
	}

	/**
	 * StartDate, EndDate → the business summary of the period: board orders by flute and by layers, scheduled and
	 * unscheduled, deliveries, returns, receipts and the costs (raw paper, auxiliaries, shares...) with the sales
	 * and profits worked out from them. bool "0" when nothing happened in the period, "2" for a date it can't read.
	 */
	static String summary(Request r) {
		LocalDateTime from = when(r.p("StartDate"), false);
		LocalDateTime to = when(r.p("EndDate"), true);
		if (from == null || to == null) {
			return answer(r, Json.one("bool", "2"));
		}
		List<Map<String, Object>> os = orders(r, from, to);
		Map<String, BigDecimal> t = sums(os);
		Map<String, BigDecimal> d = columnSums(between(r, "formdeliveries", "DeliveryDate", r.p("StartDate"),
				r.p("EndDate")), "Weight", "DeliveryMoney", "SquareMeter", "SquareFiveLayers", "Volume", "ReturnMoney",
				"Freight");
		List<Map<String, String>> receipts = between(r, "formreceipts", "ReceiptsDate", r.p("StartDate"), r.p("EndDate"));
		List<Map<String, String>> returns = between(r, "formreturns", "Date", r.p("StartDate"), r.p("EndDate"));
		Map<String, BigDecimal> c = new HashMap<String, BigDecimal>();
		List<Map<String, String>> costs = between(r, "formcosts", "Date", r.p("StartDate"), r.p("EndDate"));
		for (Map<String, String> cost : costs) {
			add(c, cost.get("Kind") + "Weight", n(cost.get("Weight")));
			add(c, cost.get("Kind") + "Amount", n(cost.get("Amount")));
		}
		if (os.isEmpty() && d.get("DeliveryMoney").signum() == 0 && receipts.isEmpty() && returns.isEmpty()
				&& costs.isEmpty()) {
			return answer(r, Json.one("bool", "0"));
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String figure : new String[] { "Meters", "Square", "Amount" }) {
			String key = figure.equals("Amount") ? "SaleAmount" : figure;
			BigDecimal pits = BigDecimal.ZERO;
			for (String pit : new String[] { "SinglePit", "DoublePit", "ThreePit" }) {
				m.put(pit + figure, s(g(t, pit + key)));
				pits = pits.add(g(t, pit + key));
			}
			m.put("TotalPit" + figure, s(pits));
			for (int l = 2; l <= 7; l++) {
				m.put(LAYERS[l] + "Layers" + figure, s(g(t, LAYERS[l] + "Layers" + key)));
			}
		}
		m.put("ReducedPitSquare", s(g(t, "ReducedSquare")));
		m.put("CustomerNum", String.valueOf(distinct(os, "CustomCode")));
		m.put("OrderNum", String.valueOf(os.size()));
		for (int l = 2; l <= 7; l++) {
			m.put(LAYERS[l] + "LayersSchedulingSquare", s(g(t, "Sched" + LAYERS[l] + "LayersSquare")));
		}
		m.put("TotalLayersSchedulingSquare", s(g(t, "SchedSquare")));
		m.put("SchedulingMeters", s(g(t, "SchedMeters")));
		m.put("SchedulingAmount", s(g(t, "SchedSaleAmount")));
		m.put("SchedulingWeight", s(g(t, "SchedWeight")));
		m.put("NotSchedulingMeters", s(g(t, "Meters").subtract(g(t, "SchedMeters"))));
		BigDecimal returnGoods = columnSums(returns, "Money").get("Money");
		BigDecimal actual = d.get("DeliveryMoney").subtract(returnGoods).subtract(g(c, "扣款Amount"))
				.add(g(c, "其它销售Amount"));
		BigDecimal gross = actual.subtract(g(c, "原纸Amount"));
		BigDecimal grossTwo = gross.subtract(g(c, "辅料Amount"));
		m.put("DeliveryWeight", s(d.get("Weight")));
		m.put("DeliveryAmount", s(d.get("DeliveryMoney")));
		m.put("ReturnAmount", s(d.get("ReturnMoney")));
		m.put("ReturnDifference", s(d.get("DeliveryMoney").subtract(d.get("ReturnMoney"))));
		m.put("ReturnGoodsAmount", s(returnGoods));
		m.put("DebitAmount", s(g(c, "扣款Amount")));
		m.put("OtherSales", s(g(c, "其它销售Amount")));
		m.put("ActualSales", s(actual));
		m.put("RecieveAmount", s(columnSums(receipts, "Money").get("Money")));
		m.put("WorkBackWeight", s(g(c, "上机回仓Weight")));
		m.put("WorkBackAmount", s(g(c, "上机回仓Amount")));
		m.put("InventoryLossWeight", s(g(c, "盘点损耗Weight")));
		m.put("InventoryLossAmount", s(g(c, "盘点损耗Amount")));
		m.put("BasePaperWeight", s(g(c, "原纸Weight")));
		m.put("BasePaperAmount", s(g(c, "原纸Amount")));
		m.put("AuxiliaryAmount", s(g(c, "辅料Amount")));
		m.put("ShareAmount", s(g(c, "分摊Amount")));
		m.put("Freight", s(d.get("Freight")));
		m.put("GrossProfit", s(gross));
		m.put("GrossProfitTwo", s(grossTwo));
		m.put("GrossProfitThree", s(grossTwo.subtract(g(c, "分摊Amount")).subtract(d.get("Freight"))));
		m.put("EstimatedProfit", s(g(t, "ProcessCost")));
		m.put("EstimatedProfitTwo", s(g(t, "ProcessCost").subtract(d.get("Freight"))));
		m.put("DeliverySquare", s(d.get("SquareMeter")));
		m.put("DeliverySaleSquare", s(d.get("SquareFiveLayers")));
		m.put("DeliveryVolume", s(d.get("Volume")));
		return answer(r, Json.one("bool", "1", "ERP_prManagementSummary", Collections.singletonList(m)));
	}

	/**
	 * date, uid → the day's orders by salesman: all salesmen for a user with the "ywymrddqb" right, else only the
	 * user's own (orders whose BusinessMan is the user's name).
	 */
	static String salesmenOfDay(Request r) {
		Map<String, String> user = r.data.findOne("users", "u_Id", r.p("uid"));
		List<Map<String, Object>> os = orders(r, when(r.p("date"), false), when(r.p("date"), true));
		if (user == null) {
			return answer(r, Json.one("bool", "2"));
		}
		return salesmen(r, os, user.get("MenuRole").contains("ywymrddqb") ? null : user.get("UNm"));
	}

	/** the orders by salesman (only that one unless null), in name order, with the totals; bool "0" for none */
	static String salesmen(Request r, List<Map<String, Object>> os, String only) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, List<Map<String, Object>>> e : group(os, "BusinessMan").entrySet()) {
			if (only == null || only.equals(e.getKey())) {
				Map<String, Object> row = Json.obj("SalesMan", e.getKey());
				row.putAll(salesFigures(e.getValue()));
				rows.add(row);
				all.addAll(e.getValue());
			}
		}
		if (rows.isEmpty()) {
			return answer(r, Json.one("bool", "0"));
		}
		Map<String, Object> total = Json.obj("ItemTotal", String.valueOf(rows.size()));
		total.putAll(salesFigures(all));
		return answer(r, Json.one("bool", "1", "ERP_prBusinessManOrderSummary_Total", Collections.singletonList(total),
				"ERP_prBusinessManOrderSummary", rows));
	}

	private static Map<String, Object> salesFigures(List<Map<String, Object>> os) {
		Map<String, BigDecimal> t = sums(os);
		return Json.obj("ModelsNum", String.valueOf(os.size()), "CustomerNum",
				String.valueOf(distinct(os, "CustomCode")), "BeforeDiscountAmount", s(g(t, "BeforeDiscountAmount")),
				"AfterDiscountAmount", s(g(t, "SaleAmount")), "MeterNum", s(g(t, "Meters")), "Square",
				s(g(t, "Square")), "Cube", s(g(t, "Cube")), "BasePaperAmount", s(g(t, "BasePaperAmount")),
				"GrossProfit", s(g(t, "GrossProfit")), "BasePaperProportion",
				s(pct(g(t, "BasePaperAmount"), g(t, "SaleAmount"))));
	}

	/**
	 * SearchDate, endCount, count, [maxId] → the day's orders by customer (customer code order), paged; MaxId = the
	 * day's last order id (later pages count only orders up to it); the totals cover the whole day. bool "0" when
	 * the page is empty, "2" for a date it can't read.
	 */
	static String customers(Request r) {
		LocalDateTime from = when(r.p("SearchDate"), false);
		if (from == null) {
			return answer(r, Json.one("bool", "2"));
		}
		List<Map<String, Object>> os = orders(r, from, when(r.p("SearchDate"), true));
		String maxId = !r.p("maxId").isEmpty() ? r.p("maxId") : String.valueOf(maxId(os));
		os.removeIf(o -> Long.parseLong((String) o.get("Id")) > Long.parseLong(maxId));
		List<Map<String, Object>> rows = customerRows(os);
		List<Map<String, Object>> page = slice(rows, r.p("endCount"), r.p("count"));
		if (page.isEmpty()) {
			return answer(r, Json.one("bool", "0"));
		}
		Map<String, BigDecimal> t = sums(os);
		Map<String, Object> total = Json.obj("ItemTotal", String.valueOf(rows.size()));
		total.putAll(customerFigures(t, os.size()));
		Set<String> widths = new HashSet<String>();
		for (Map<String, Object> o : os) {
			widths.add((String) o.get("PaperWidth"));
		}
		total.put("TrimmingRatio", s(pct(g(t, "TrimmingLoss"), g(t, "PaperArea"))));
		total.put("GateNum", String.valueOf(widths.size()));
		total.put("AverageWidth", s(g(t, "PaperWidth").divide(new BigDecimal(os.size()), 4, RoundingMode.HALF_UP)));
		BigDecimal shares = BigDecimal.ZERO;
		for (String pit : PITS) {
			shares = shares.add(pct(g(t, pit + "Meters"), g(t, "Meters")).setScale(2, RoundingMode.HALF_UP));
			total.put(pit + (pit.equals("ThreePit") ? "MetersProportion" : "MeterProportion"),
					s(pct(g(t, pit + "Meters"), g(t, "Meters"))));
			total.put(pit + "ProcessCost", s(g(t, pit + "ProcessCost")));
		}
		total.put("MetersProportion", s(shares));
		total.put("ProcessCost", s(g(t, "ProcessCost")));
		total.put("GrossProfit", s(g(t, "GrossProfit")));
		total.put("WariningProportion", s(pct(g(t, "Warning"), new BigDecimal(os.size()))));
		return answer(r, Json.one("bool", "1", "MaxId", maxId, "ERP_prPaperBoardOrderPaperCostQueryCustom_Total",
				Collections.singletonList(total), "ERP_prPaperBoardOrderPaperCostQueryCustom", page));
	}

	/** yw (salesman), date → that salesman's customers of the day; bool "0" for none */
	static String customersOfSalesman(Request r) {
		LocalDateTime from = when(r.p("date"), false);
		if (from == null) {
			return answer(r, Json.one("bool", "2"));
		}
		List<Map<String, Object>> os = orders(r, from, when(r.p("date"), true));
		os.removeIf(o -> !r.p("yw").equals(o.get("BusinessMan")));
		if (os.isEmpty()) {
			return answer(r, Json.one("bool", "0"));
		}
		return answer(r, Json.one("bool", "1", "ERP_prPaperBoardOrderPaperCostQueryCustom", customerRows(os)));
	}

	private static List<Map<String, Object>> customerRows(List<Map<String, Object>> os) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (List<Map<String, Object>> mine : group(os, "CustomCode").values()) {
			Map<String, Object> first = mine.get(0);
			Map<String, Object> row = Json.obj("CustomCode", first.get("CustomCode"), "Abbreviation",
					first.get("Abbreviation"), "Region", first.get("Region"), "BusinessMan", first.get("BusinessMan"));
			row.putAll(customerFigures(sums(mine), mine.size()));
			rows.add(row);
		}
		return rows;
	}

	/** the columns of a customer's day: Amount = raw-paper amount, SaleAmount = amount after discount */
	private static Map<String, Object> customerFigures(Map<String, BigDecimal> t, int num) {
		Map<String, Object> m = Json.obj("ReducedSquare", s(g(t, "ReducedSquare")), "Cube", s(g(t, "Cube")),
				"PaperSize", s(g(t, "PaperArea")), "Num", String.valueOf(num), "TrimmingLoss", s(g(t, "TrimmingLoss")));
		for (String figure : new String[] { "Meters", "Square", "Amount", "SaleAmount" }) {
			String key = figure.equals("Amount") ? "BasePaperAmount" : figure;
			m.put(figure, s(g(t, key)));
			for (String pit : PITS) {
				m.put(figure.equals("SaleAmount") ? "Sale" + pit + "Amount" : pit + figure, s(g(t, pit + key)));
			}
		}
		m.put("WariningNum", s(g(t, "Warning")));
		return m;
	}

	/**
	 * date, CustomNum (and with paging: endCount, count, [maxId]) → that customer's orders of the day in order
	 * placed, with the day's totals; bool "0" when there are none (on the page), "2" for a date it can't read.
	 */
	static String customerOrders(Request r, String date, boolean paged) {
		LocalDateTime from = when(date, false);
		if (from == null) {
			return answer(r, Json.one("bool", "2"));
		}
		List<Map<String, Object>> os = orders(r, from, when(date, true));
		os.removeIf(o -> !r.p("CustomNum").equals(o.get("CustomCode")));
		String maxId = !r.p("maxId").isEmpty() ? r.p("maxId") : String.valueOf(maxId(os));
		os.removeIf(o -> Long.parseLong((String) o.get("Id")) > Long.parseLong(maxId));
		List<Map<String, Object>> page = paged ? slice(os, r.p("endCount"), r.p("count")) : os;
		if (page.isEmpty()) {
			return answer(r, Json.one("bool", "0"));
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : page) {
			rows.add(Json.obj("OrderCode", o.get("OrderCode"), "PaperBoardName", o.get("PaperBoardName"),
					"PaperBoardCodeProduce", o.get("PaperBoardCodeProduce"), "PaperKai", o.get("PaperKai"),
					"PaperWidth", o.get("PaperWidth"), "PaperBoardLength", o.get("PaperBoardLength"), "OrderNum",
					o.get("OrderNum"), "SaleAmount", s((BigDecimal) o.get("SaleAmount")), "PaperBoardSpecifications",
					o.get("BoardWidth") + "*" + o.get("PaperBoardLength"), "ValuationSpecifications",
					o.get("BoardWidth") + "*" + o.get("PaperBoardLength") + "/" + o.get("PaperKai"),
					"PproducteExplain", o.get("PproducteExplain"), "DeliveryExplain", o.get("DeliveryExplain"),
					"BasePaperSquarePrice", o.get("CostOfPaper"), "SquarePrice", o.get("PriceSquare"),
					"BasePaperAmount", s((BigDecimal) o.get("BasePaperAmount")), "ProcessingCost",
					s((BigDecimal) o.get("ProcessCost")), "BasePaperPercent", s((BigDecimal) o.get("BasePaperPercent")),
					"Cube", s((BigDecimal) o.get("Cube")), "Square", s((BigDecimal) o.get("Square")), "OrderDateTime",
					o.get("OrderDateTime"), "ScheduleNum", o.get("ScheduleNum"), "DeliveryDateTime",
					o.get("DeliveryDateTime"), "CustomPurchaseNum", o.get("CustomPurchaseNum"), "CustomCode",
					o.get("CustomCode"), "Abbreviation", o.get("Abbreviation"), "PaperPrice",
					s(((BigDecimal) o.get("SaleAmount")).divide(n(o.get("OrderNum")), 4, RoundingMode.HALF_UP)),
					"Trimming", o.get("Trimming").toString(), "TrimmingRatio", s((BigDecimal) o.get("TrimmingRatio")),
					"Salesman", o.get("BusinessMan"), "DeliveryNum", o.get("DeliveryNum"), "TallyNum",
					o.get("TallyNum"), "CarNum", o.get("CarNum"), "PrintDateTime", o.get("PrintDateTime")));
		}
		Map<String, BigDecimal> t = sums(os);
		Map<String, Object> total = Json.obj("ItemTotal", String.valueOf(os.size()), "PaperKai", s(g(t, "PaperKai")),
				"PaperWidth", s(g(t, "PaperWidth")), "PaperBoardLength", s(g(t, "PaperBoardLength")), "OrderNum",
				s(g(t, "OrderNum")), "SaleAmount", s(g(t, "SaleAmount")), "BasePaperSquarePrice",
				s(g(t, "BasePaperAmount").divide(g(t, "Square"), 4, RoundingMode.HALF_UP)), "SquarePrice",
				s(g(t, "SaleAmount").divide(g(t, "Square"), 4, RoundingMode.HALF_UP)), "BasePaperAmount",
				s(g(t, "BasePaperAmount")), "ProcessingCost", s(g(t, "ProcessCost")), "BasePaperPercent",
				s(pct(g(t, "BasePaperAmount"), g(t, "SaleAmount"))), "Cube", s(g(t, "Cube")), "Square",
				s(g(t, "Square")), "PaperPrice", s(g(t, "SaleAmount").divide(g(t, "OrderNum"), 4, RoundingMode.HALF_UP)),
				"Trimming", s(g(t, "Trimming")), "TrimmingRatio", s(pct(g(t, "TrimmingLoss"), g(t, "PaperArea"))));
		return answer(r, Json.one("bool", "1", "MaxId", maxId,
				"ERP_prPaperBoardOrderPaperCostQueryPaperBoardOrder_Total", Collections.singletonList(total),
				"ERP_prPaperBoardOrderPaperCostQueryPaperBoardOrder", rows));
	}

	/**
	 * SearchDate, OrderExNum (per cent), endCount, count, [maxId] → the day's orders whose raw paper costs more
	 * than OrderExNum per cent of their price, paged; ItemTotal = the number of their customers. bool "0" for none
	 * (on the page), "2" for a date it can't read.
	 */
	static String warnings(Request r) {
		LocalDateTime from = when(r.p("SearchDate"), false);
		if (from == null) {
			return answer(r, Json.one("bool", "2"));
		}
		List<Map<String, Object>> os = orders(r, from, when(r.p("SearchDate"), true));
		os.removeIf(o -> ((BigDecimal) o.get("BasePaperPercent")).compareTo(n(r.p("OrderExNum"))) <= 0);
		String maxId = !r.p("maxId").isEmpty() ? r.p("maxId") : String.valueOf(maxId(os));
		os.removeIf(o -> Long.parseLong((String) o.get("Id")) > Long.parseLong(maxId));
		List<Map<String, Object>> page = slice(os, r.p("endCount"), r.p("count"));
		if (page.isEmpty()) {
			return answer(r, Json.one("bool", "0"));
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : page) {
			rows.add(Json.obj("CostOfPaper", o.get("CostOfPaper"), "PriceSquare", o.get("PriceSquare"), "OrderCode",
					o.get("OrderCode"), "CustomName", o.get("CustomName"), "BusinessMan", o.get("BusinessMan"),
					"PaperBoardCode", o.get("PaperBoardCode"), "PitCodeGroup", o.get("PitCodeGroup"),
					"PaperBoardLength", o.get("PaperBoardLength"), "PaperBoardWidth", o.get("BoardWidth"), "Amount",
					o.get("OrderNum")));
		}
		return answer(r, Json.one("bool", "1", "MaxId", maxId, "ERP_V_PaperBoardOrderEx_Total",
				Collections.singletonList(Json.obj("ItemTotal", String.valueOf(distinct(os, "CustomCode")))),
				"ERP_V_PaperBoardOrderEx", rows));
	}

	/**
	 * (no fields) → the raw paper in store by kind: dange [[{zhilei, suliang rolls, zongliang kg, zongjiage}]],
	 * huizong [{zgs kinds, zsl, zzl, zjg}]; "[]" when the store is empty.
	 */
	static String paperStock(Request r) {
		Map<String, List<Map<String, String>>> kinds = new TreeMap<String, List<Map<String, String>>>();
		for (Map<String, String> roll : r.data.find("formpaper")) {
			if (!kinds.containsKey(roll.get("ZhiLei"))) {
				kinds.put(roll.get("ZhiLei"), new ArrayList<Map<String, String>>());
			}
			kinds.get(roll.get("ZhiLei")).add(roll);
		}
		if (kinds.isEmpty()) {
			return answer(r, "[]");
		}
		List<Map<String, Object>> dange = new ArrayList<Map<String, Object>>();
		BigDecimal rolls = BigDecimal.ZERO, kg = BigDecimal.ZERO, money = BigDecimal.ZERO;
		for (Map.Entry<String, List<Map<String, String>>> e : kinds.entrySet()) {
			BigDecimal w = BigDecimal.ZERO, v = BigDecimal.ZERO;
			for (Map<String, String> roll : e.getValue()) {
				w = w.add(n(roll.get("Weight")));
				v = v.add(n(roll.get("Weight")).multiply(n(roll.get("Price"))).divide(new BigDecimal(1000)));
			}
			dange.add(Json.obj("zhilei", e.getKey(), "suliang", String.valueOf(e.getValue().size()), "zongliang", s(w),
					"zongjiage", s(v)));
			rolls = rolls.add(new BigDecimal(e.getValue().size()));
			kg = kg.add(w);
			money = money.add(v);
		}
		return answer(r, Json.one("dange", Collections.singletonList(dange), "huizong", Collections.singletonList(
				Json.obj("zgs", String.valueOf(kinds.size()), "zsl", s(rolls), "zzl", s(kg), "zjg", s(money)))));
	}

	/** the board orders placed between the two moments (none if either is null), with their figures worked out */
	static List<Map<String, Object>> orders(Request r, LocalDateTime from, LocalDateTime to) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		if (from == null || to == null) {
			return out;
		}
		for (Map<String, String> o : rows(r, "formorders")) {
			LocalDateTime t = when(o.get("OrderDateTime"), false);
			if (!t.isBefore(from) && !t.isAfter(to)) {
				out.add(order(o));
			}
		}
		return out;
	}

	/**
	 * An order's figures: m² = board width × length × pieces, run meters = length × pieces ÷ pieces across (Kai),
	 * amounts = m² × price (list, after discount, raw paper), margin over paper (ProcessCost), gross profit = that
	 * less CONVERSION per m², trimming = paper width − board width × Kai, and the flute class (Pit) and layers.
	 */
	private static Map<String, Object> order(Map<String, String> o) {
		Map<String, Object> x = new LinkedHashMap<String, Object>(o);
		int layers = Integer.parseInt(o.get("Layers"));
		BigDecimal num = n(o.get("OrderNum"));
		BigDecimal kai = n(o.get("PaperKai"));
		BigDecimal width = n(o.get("BoardWidth"));
		BigDecimal length = n(o.get("PaperBoardLength"));
		BigDecimal square = width.multiply(length).multiply(num).movePointLeft(6);
		BigDecimal meters = length.multiply(num).movePointLeft(3).divide(kai, 4, RoundingMode.HALF_UP);
		BigDecimal sale = square.multiply(n(o.get("PriceSquare")));
		BigDecimal base = square.multiply(n(o.get("CostOfPaper")));
		BigDecimal trimming = n(o.get("PaperWidth")).subtract(width.multiply(kai));
		BigDecimal paperArea = n(o.get("PaperWidth")).multiply(meters).movePointLeft(3);
		x.put("Pit", PIT[layers]);
		x.put("Layer", LAYERS[layers] + "Layers");
		x.put("Square", square);
		x.put("Meters", meters);
		x.put("SaleAmount", sale);
		x.put("BeforeDiscountAmount", square.multiply(n(o.get("ListPrice"))));
		x.put("BasePaperAmount", base);
		x.put("ProcessCost", sale.subtract(base));
		x.put("GrossProfit", sale.subtract(base).subtract(square.multiply(CONVERSION)));
		x.put("BasePaperPercent", pct(base, sale));
		x.put("Cube", square.multiply(BigDecimal.valueOf(THICK[layers])));
		x.put("ReducedSquare", square.multiply(BigDecimal.valueOf(REDUCED[layers])));
		x.put("Weight", square.multiply(BigDecimal.valueOf(KG[layers])));
		x.put("Trimming", trimming);
		x.put("TrimmingLoss", trimming.multiply(meters).movePointLeft(3));
		x.put("PaperArea", paperArea);
		x.put("TrimmingRatio", pct(trimming.multiply(meters).movePointLeft(3), paperArea));
		x.put("Warning", pct(base, sale).compareTo(new BigDecimal("83.5")) > 0 ? BigDecimal.ONE : BigDecimal.ZERO);
		return x;
	}

	/**
	 * The FIGURES of the orders added up: in all, by flute class and by layers ("SinglePitMeters",
	 * "FiveLayersSquare"; two layers are both: "TwoLayersMeters"), and for the scheduled ones ("Sched…").
	 */
	private static Map<String, BigDecimal> sums(List<Map<String, Object>> os) {
		Map<String, BigDecimal> t = new HashMap<String, BigDecimal>();
		for (Map<String, Object> o : os) {
			boolean scheduled = !((String) o.get("ScheduleNum")).isEmpty();
			for (String k : FIGURES) {
				BigDecimal v = n(o.get(k));
				add(t, k, v);
				add(t, o.get("Pit") + k, v);
				if (!o.get("Layer").equals(o.get("Pit"))) {
					add(t, o.get("Layer") + k, v);
				}
				if (scheduled) {
					add(t, "Sched" + k, v);
					add(t, "Sched" + o.get("Layer") + k, v);
				}
			}
		}
		return t;
	}

	private static Map<String, BigDecimal> columnSums(List<Map<String, String>> rows, String... columns) {
		Map<String, BigDecimal> t = new HashMap<String, BigDecimal>();
		for (String c : columns) {
			t.put(c, BigDecimal.ZERO);
			for (Map<String, String> row : rows) {
				add(t, c, n(row.get(c)));
			}
		}
		return t;
	}

	private static Map<String, List<Map<String, Object>>> group(List<Map<String, Object>> os, String key) {
		Map<String, List<Map<String, Object>>> groups = new TreeMap<String, List<Map<String, Object>>>();
		for (Map<String, Object> o : os) {
			String k = (String) o.get(key);
			if (!groups.containsKey(k)) {
				groups.put(k, new ArrayList<Map<String, Object>>());
			}
			groups.get(k).add(o);
		}
		return groups;
	}

	private static int distinct(List<Map<String, Object>> os, String key) {
		Set<Object> seen = new HashSet<Object>();
		for (Map<String, Object> o : os) {
			seen.add(o.get(key));
		}
		return seen.size();
	}

	private static long maxId(List<Map<String, Object>> os) {
		long max = 0;
		for (Map<String, Object> o : os) {
			max = Math.max(max, Long.parseLong((String) o.get("Id")));
		}
		return max;
	}

	/** rows endCount.. endCount+count (count 3 when not sent) */
	private static <T> List<T> slice(List<T> rows, String endCount, String count) {
		int from = endCount.isEmpty() ? 0 : Integer.parseInt(endCount);
		int size = count.isEmpty() ? 3 : Integer.parseInt(count);
		return new ArrayList<T>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
	}

	/** the rows of the table whose column holds a moment between the two dates sent (none if one is unreadable) */
	static List<Map<String, String>> between(Request r, String table, String column, String from, String to) {
		LocalDateTime a = when(from, false);
		LocalDateTime b = when(to, true);
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows(r, table)) {
			LocalDateTime t = when(row.get(column), false);
			if (a != null && b != null && t != null && !t.isBefore(a) && !t.isAfter(b)) {
				out.add(row);
			}
		}
		return out;
	}

	/** copies of the table's rows with their "@days HH:mm" cells as dates: "@-1 09:30" = yesterday 09:30 */
	static List<Map<String, String>> rows(Request r, String table) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : r.data.find(table)) {
			Map<String, String> copy = new LinkedHashMap<String, String>(row);
			for (Map.Entry<String, String> e : copy.entrySet()) {
				if (e.getValue().startsWith("@")) {
					String[] parts = e.getValue().substring(1).split(" ");
					String day = LocalDate.now().plusDays(Integer.parseInt(parts[0])).toString();
					e.setValue(parts.length > 1 ? day + " " + parts[1] : day);
				}
			}
			out.add(copy);
		}
		return out;
	}

	/**
	 * "2024-3-5", "2024-03-05 9:07" (as the app sends dates, and as the tables hold them) → that moment; a date
	 * without a time is the day's start, or for an end (end true) its last second; a time given as an end counts to
	 * the minute's end. null when it isn't such a date (month 0, say).
	 */
	static LocalDateTime when(String text, boolean end) {
		Matcher m = DATE.matcher(text == null ? "" : text.trim());
		if (!m.matches()) {
			return null;
		}
		try {
			LocalDate d = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
					Integer.parseInt(m.group(3)));
			if (m.group(4) == null) {
				return end ? d.atTime(23, 59, 59) : d.atStartOfDay();
			}
			LocalDateTime t = d.atTime(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)));
			return end ? t.plusSeconds(59) : t;
		} catch (DateTimeException e) {
			return null;
		}
	}

	/** GET answers go to Volley, which the app URL-decodes: encode them; POST answers stay plain */
	private static String answer(Request r, String json) {
		return "GET".equals(r.verb) ? URLEncoder.encode(json, StandardCharsets.UTF_8) : json;
	}

	private static void add(Map<String, BigDecimal> t, String key, BigDecimal v) {
		t.put(key, g(t, key).add(v));
	}

	private static BigDecimal g(Map<String, BigDecimal> t, String key) {
		return t.containsKey(key) ? t.get(key) : BigDecimal.ZERO;
	}

	private static BigDecimal n(Object v) {
		if (v instanceof BigDecimal) {
			return (BigDecimal) v;
		}
		return v == null || v.toString().trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(v.toString().trim());
	}

	private static BigDecimal pct(BigDecimal part, BigDecimal whole) {
		return whole.signum() == 0 ? BigDecimal.ZERO : part.multiply(HUNDRED).divide(whole, 4, RoundingMode.HALF_UP);
	}

	/** a figure as the reports show it: two decimals at most, no trailing zeros */
	private static String s(BigDecimal v) {
		BigDecimal r = v.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
		return r.signum() == 0 ? "0" : r.toPlainString();
	}
}
