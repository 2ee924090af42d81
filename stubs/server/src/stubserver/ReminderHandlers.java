// Part of the backend stand-in (stubs/server): /Wap/WapGeneralReminderHandler.ashx — heart beat and reminders.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReminderHandlers {

	static void register(StubServer s) {
		s.on("WapGeneralReminderHandler.ashx", "xintiao", ReminderHandlers::xintiao);
		s.on("WapGeneralReminderHandler.ashx", "remind", ReminderHandlers::remind);
	}

	/** uid (query string) → the user's last heart beat time is kept in users.xintiao */
	static String xintiao(Request r) {
		int n = r.data.update("users", "u_Id", r.p("uid"), "xintiao", Data.now());
		return Json.one("rzt", n > 0 ? "1" : "0");
	}

	/**
	 * uid and the last ids the app has seen (rw task, rz diary, gg notice, sh approval, bj stock warning) →
	 * per kind the newest item after that id, as {type, id, title}.
	 */
	static String remind(Request r) {
		String uid = r.p("uid");
		List<Map<String, Object>> answer = new ArrayList<Map<String, Object>>();
		List<Map<String, String>> tasks = new ArrayList<Map<String, String>>();
		for (Map<String, String> op : r.data.find("taskops", "Taop_Userid", uid)) {
			Map<String, String> task = r.data.findOne("tasks", "Ta_Id", op.get("Taop_Taid"));
			if (task != null) {
				tasks.add(task);
			}
		}
		newest(answer, "rw", r.p("rw"), tasks, "Ta_Id", "Ta_Name");
		newest(answer, "rz", r.p("rz"), r.data.table("diaries"), "Jo_Id", "Jo_Title");
		newest(answer, "gg", r.p("gg"), r.data.table("notices"), "Ne_Id", "Ne_Title");
		newest(answer, "sh", r.p("sh"), r.data.find("flows", "adUid", uid, "adstate", "0"), "fpiId", "fnm");
		newest(answer, "bj", r.p("bj"), r.data.table("warnings"), "id", "lxmc");
		return Json.write(answer);
	}

	private static void newest(List<Map<String, Object>> answer, String type, String lastId,
			List<Map<String, String>> rows, String idColumn, String titleColumn) {
		Map<String, String> best = null;
		for (Map<String, String> row : rows) {
			long id = number(row.get(idColumn));
			if (id > number(lastId) && (best == null || id > number(best.get(idColumn)))) {
				best = row;
			}
		}
		if (best != null) {
			answer.add(Json.obj("type", type, "id", best.get(idColumn), "title", best.get(titleColumn)));
		}
	}

	private static long number(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
