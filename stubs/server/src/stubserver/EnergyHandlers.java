// Part of the backend stand-in (stubs/server): the methods of heat-station records and energy charts.
// /Wap/WapHeatTaskHandler.ashx — stations (heatsites), daily records (heatrecords), standard-against-actual charts.
package stubserver;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class EnergyHandlers {

	static void register(StubServer s) {
		s.on("WapHeatTaskHandler.ashx", "HeatTaskSiteName_GitList", EnergyHandlers::sites);
		s.on("WapHeatTaskHandler.ashx", "HeatTaskRunning_GitList", EnergyHandlers::records);
		s.on("WapHeatTaskHandler.ashx", "HeatTaskRunning_Save", EnergyHandlers::save);
		s.on("WapHeatTaskHandler.ashx", "Running_Chart_Water", r -> chart(r, "1", "HTS_StdWater"));
		s.on("WapHeatTaskHandler.ashx", "Running_Chart_Power", r -> chart(r, "2", "HTS_StdPower"));
		s.on("WapHeatTaskHandler.ashx", "Running_Chart_Heat", r -> chart(r, "3", "HTS_StdHeat"));
	}

	/** → bool "1", rows: the stations not deleted {HTS_Id, HTS_Name, HTS_Referred, IsDel} */
	static String sites(Request r) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, String> s : r.data.find("heatsites", "IsDel", "0")) {
			rows.add(Json.obj("HTS_Id", s.get("HTS_Id"), "HTS_Name", s.get("HTS_Name"),
					"HTS_Referred", s.get("HTS_Referred"), "IsDel", s.get("IsDel")));
		}
		return Json.one("bool", "1", "rows", rows);
	}

	/**
	 * PageCount (rows a page), page (rows the app already shows), MaxId (absent on a first load: the newest id
	 * then; later only rows up to it, so records added meanwhile don't shift the pages) → MaxId, rows newest first.
	 */
	static String records(Request r) {
		List<Map<String, String>> all = new ArrayList<Map<String, String>>(r.data.find("heatrecords", "IsDel", "0"));
		Collections.sort(all, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Long.compare(Long.parseLong(b.get("HTR_Id")), Long.parseLong(a.get("HTR_Id")));
			}
		});
		String maxId = r.p("MaxId");
		if (maxId.isEmpty()) {
			maxId = all.isEmpty() ? "0" : all.get(0).get("HTR_Id");
		}
		int offset = Integer.parseInt(r.p("page"));
		int size = Integer.parseInt(r.p("PageCount"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		int skipped = 0;
		for (Map<String, String> rec : all) {
			if (Long.parseLong(rec.get("HTR_Id")) > Long.parseLong(maxId)) {
				continue;
			}
			if (skipped++ < offset) {
				continue;
			}
			if (rows.size() == size) {
				break;
			}
			rows.add(Json.obj("HTR_Id", Integer.parseInt(rec.get("HTR_Id")), "HTR_SiteName", rec.get("HTR_SiteName"),
					"HTR_M", rec.get("HTR_M"), "HTR_Mark1", rec.get("HTR_Mark1"),
					"HTR_Consumption1", rec.get("HTR_Consumption1"), "HTR_Mark2", rec.get("HTR_Mark2"),
					"HTR_Consumption2", rec.get("HTR_Consumption2"), "HTR_Mark3", rec.get("HTR_Mark3"),
					"HTR_Consumption3", rec.get("HTR_Consumption3"), "HTR_Fault", rec.get("HTR_Fault"),
					"HTR_Date", rec.get("HTR_Date"), "IsDel", rec.get("IsDel")));
		}
		return Json.one("MaxId", maxId, "rows", rows);
	}

	/**
	 * HTR_Userid, HTR_Username, HTR_SiteName, HTR_M, HTR_Mark1..3, HTR_Consumption1..3, HTR_Fault, HTR_Date →
	 * bool "1" stored, "2" the station has a record that day already, "0" no such station.
	 */
	static String save(Request r) {
		String site = r.p("HTR_SiteName");
		String date = r.p("HTR_Date");
		if (r.data.findOne("heatsites", "HTS_Name", site, "IsDel", "0") == null) {
			return Json.one("bool", "0");
		}
		if (r.data.findOne("heatrecords", "HTR_SiteName", site, "HTR_Date", date, "IsDel", "0") != null) {
			return Json.one("bool", "2");
		}
		r.data.insert("heatrecords", "HTR_Id", r.data.nextId("heatrecords", "HTR_Id"),
				"HTR_Userid", r.p("HTR_Userid"), "HTR_Username", r.p("HTR_Username"), "HTR_SiteName", site,
				"HTR_M", r.p("HTR_M"), "HTR_Mark1", r.p("HTR_Mark1"), "HTR_Consumption1", r.p("HTR_Consumption1"),
				"HTR_Mark2", r.p("HTR_Mark2"), "HTR_Consumption2", r.p("HTR_Consumption2"),
				"HTR_Mark3", r.p("HTR_Mark3"), "HTR_Consumption3", r.p("HTR_Consumption3"),
				"HTR_Fault", r.p("HTR_Fault"), "HTR_Date", date, "IsDel", "0");
		return Json.one("bool", "1");
	}

	/**
	 * getSiteName, getStartDate, getEndDate (yyyy-MM-dd) → bool "1", content "dates|standards|actuals", each a
	 * comma list a day with a record: the station's standard per m² and the day's consumption (meter n) per m² of
	 * the record's area (4 digits); bool "0" for an unknown station.
	 */
	static String chart(Request r, String meter, String standardColumn) {
		Map<String, String> site = r.data.findOne("heatsites", "HTS_Name", r.p("getSiteName"), "IsDel", "0");
		if (site == null) {
			return Json.one("bool", "0");
		}
		List<Map<String, String>> days = new ArrayList<Map<String, String>>();
		for (Map<String, String> rec : r.data.find("heatrecords", "HTR_SiteName", site.get("HTS_Name"), "IsDel", "0")) {
			String d = rec.get("HTR_Date");
			if (d.compareTo(r.p("getStartDate")) >= 0 && d.compareTo(r.p("getEndDate")) <= 0) {
				days.add(rec);
			}
		}
		Collections.sort(days, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return a.get("HTR_Date").compareTo(b.get("HTR_Date"));
			}
		});
		StringBuilder times = new StringBuilder();
		StringBuilder standard = new StringBuilder();
		StringBuilder actual = new StringBuilder();
		for (Map<String, String> rec : days) {
			String sep = times.length() == 0 ? "" : ",";
			double area = number(rec.get("HTR_M"));
			double used = number(rec.get("HTR_Consumption" + meter));
			times.append(sep).append(rec.get("HTR_Date"));
			standard.append(sep).append(site.get(standardColumn));
			actual.append(sep).append(area > 0
					? new BigDecimal(used / area).round(new MathContext(4)).stripTrailingZeros().toPlainString() : "0");
		}
		return Json.one("bool", "1", "content", times + "|" + standard + "|" + actual);
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			// an empty field of the form
			return 0;
		}
	}
}
