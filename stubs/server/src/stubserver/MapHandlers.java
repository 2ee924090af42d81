// Part of the backend stand-in (stubs/server): the methods of sign-in, staff and car maps:
// /Wap/WapAtWorkHandler.ashx (table signs), /Wap/WapCarMapHandler.ashx (tables cars, carlocus) and
// PaperBoardOrderHandler.ashx getCarGPS. Staff positions are in UserMapHandlers.
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MapHandlers {

	/** how far from the company position (users.x, users.y) a sign-in is accepted, in metres */
	static final double SIGN_RANGE = 1000;

	static void register(StubServer s) {
		s.on("WapAtWorkHandler.ashx", "serTm", MapHandlers::serTm);
		s.on("WapAtWorkHandler.ashx", "pcard", MapHandlers::pcard);
		s.on("WapCarMapHandler.ashx", "carm", MapHandlers::carm);
		s.on("WapCarMapHandler.ashx", "CarList", MapHandlers::carList);
		s.on("PaperBoardOrderHandler.ashx", "getCarGPS", MapHandlers::getCarGPS);
	}

	/** uid → tm (now), type "2" when today's last card is a sign-in (last = its time), else "1" */
	static String serTm(Request r) {
		Map<String, String> card = lastCardToday(r, r.p("uid"));
		boolean in = card != null && card.get("typ").equals("1");
		return Json.one("tm", UserMapHandlers.mapNow(), "type", in ? "2" : "1", "last", in ? card.get("tm") : "");
	}

	/**
	 * uid, x (lng), y (lat), typ 1 in / 2 out → rzt 0 no position or unknown user (or a sign-out
	 * without a sign-in today), 2 farther than SIGN_RANGE from the company, 3 already done, 1 stored (tm)
	 */
	static String pcard(Request r) {
		Map<String, String> u = r.data.findOne("users", "u_Id", r.p("uid"));
		Double x = number(r.p("x"));
		Double y = number(r.p("y"));
		if (u == null || x == null || y == null) {
			return Json.one("rzt", "0");
		}
		Double cx = number(u.get("x"));
		Double cy = number(u.get("y"));
		if (cx != null && cy != null && metres(cy, cx, y, x) > SIGN_RANGE) {
			return Json.one("rzt", "2");
		}
		Map<String, String> card = lastCardToday(r, u.get("u_Id"));
		String typ = r.p("typ");
		if (card != null && card.get("typ").equals(typ)) {
			return Json.one("rzt", "3");
		}
		if (typ.equals("2") && card == null) {
			return Json.one("rzt", "0");
		}
		String tm = UserMapHandlers.mapNow();
		r.data.insert("signs", "id", r.data.nextId("signs", "id"), "uid", u.get("u_Id"), "typ", typ, "tm", tm,
				"x", r.p("x"), "y", r.p("y"));
		return Json.one("rzt", "1", "tm", tm);
	}

	/**
	 * tp=all: every car's latest point (cars without one are left out); tp=one, cid: that car's
	 * latest point (x, y "" without one); tp=his, cid, stm (yyyy/M/d; etm "" = that day): the day's
	 * points in time order. carName is "plate/driver/phone".
	 */
	static String carm(Request r) {
		List<Object> out = new ArrayList<Object>();
		String tp = r.p("tp");
		if (tp.equals("his")) {
			Map<String, String> car = r.data.findOne("cars", "car_Id", r.p("cid"));
			String etm = r.p("etm").isEmpty() ? r.p("stm") : r.p("etm");
			for (Map<String, String> p : UserMapHandlers.sorted(r.data.find("carlocus", "car_Id", r.p("cid")))) {
				if (within(p.get("time"), r.p("stm"), etm)) {
					out.add(carPoint(car, p));
				}
			}
			return Json.write(out);
		}
		for (Map<String, String> car : r.data.find("cars")) {
			if (tp.equals("one") && !car.get("car_Id").equals(r.p("cid"))) {
				continue;
			}
			Map<String, String> p = lastCarPoint(r, car.get("car_Id"));
			if (p != null) {
				out.add(carPoint(car, p));
			} else if (tp.equals("one")) {
				out.add(Json.obj("carName", carName(car), "carPoint", xy("", ""), "time", ""));
			}
		}
		return Json.write(out);
	}

	/** → every car as {car_Id, car_Nm} */
	static String carList(Request r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, String> car : r.data.find("cars")) {
			out.add(Json.obj("car_Id", car.get("car_Id"), "car_Nm", car.get("car_Nm")));
		}
		return Json.write(out);
	}

	/**
	 * CarNum (plate), PBDO_CmpId (the ordering customer) → bool "2" no plate sent; "0" no such car,
	 * not carrying for that customer, or no position; else "1" with MapCarLocus (its latest point)
	 */
	static String getCarGPS(Request r) {
		if (r.p("CarNum").isEmpty()) {
			return Json.one("bool", "2");
		}
		Map<String, String> car = r.data.findOne("cars", "car_Nm", r.p("CarNum"));
		Map<String, String> p = car == null ? null : lastCarPoint(r, car.get("car_Id"));
		if (p == null || !car.get("cmpId").equals(r.p("PBDO_CmpId"))) {
			return Json.one("bool", "0");
		}
		return Json.one("bool", "1", "MapCarLocus", Collections.singletonList(carPoint(car, p)));
	}

	private static Map<String, String> lastCardToday(Request r, String uid) {
		String today = UserMapHandlers.mapNow().substring(0, 10);
		Map<String, String> last = null;
		for (Map<String, String> c : r.data.find("signs", "uid", uid)) {
			if (c.get("tm").startsWith(today)) {
				last = c;
			}
		}
		return last;
	}

	private static Map<String, String> lastCarPoint(Request r, String carId) {
		List<Map<String, String>> track = UserMapHandlers.sorted(r.data.find("carlocus", "car_Id", carId));
		return track.isEmpty() ? null : track.get(track.size() - 1);
	}

	private static Map<String, Object> carPoint(Map<String, String> car, Map<String, String> p) {
		return Json.obj("carName", carName(car), "carPoint", xy(p.get("x"), p.get("y")), "time", p.get("time"));
	}

	private static String carName(Map<String, String> car) {
		return car.get("car_Nm") + "/" + car.get("driver") + "/" + car.get("tel");
	}

	/** [{x, y}]: numbers, or the text as it is when it is none */
	static List<Object> xy(String x, String y) {
		Double nx = number(x);
		Double ny = number(y);
		return Collections.singletonList(Json.obj("x", nx != null ? (Object) nx : x, "y", ny != null ? (Object) ny : y));
	}

	/** whether the day of time ("yyyy-MM-dd HH:mm:ss") lies from stm to etm (yyyy/M/d), both included */
	static boolean within(String time, String stm, String etm) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy/M/d");
		day.setLenient(false);
		try {
			String d = new SimpleDateFormat("yyyyMMdd").format(new SimpleDateFormat("yyyy-MM-dd").parse(time));
			return d.compareTo(new SimpleDateFormat("yyyyMMdd").format(day.parse(stm))) >= 0
					&& d.compareTo(new SimpleDateFormat("yyyyMMdd").format(day.parse(etm))) <= 0;
		} catch (ParseException e) {
			return false;
		}
	}

	/** s as a number, or null where it is none */
	static Double number(String s) {
		try {
			return Double.valueOf(s);
		} catch (NumberFormatException | NullPointerException e) {
			return null;
		}
	}

	/** great-circle distance in metres */
	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
				+ Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
