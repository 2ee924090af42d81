// Part of the backend stand-in (stubs/server): /Wap/WapTaskHandler.ashx — tasks (tables tasks, taskops).
package stubserver;

import java.util.Map;

public class TaskHandlers {

	static void register(StubServer s) {
		s.on("WapTaskHandler.ashx", "NotCompleteTaskCount", TaskHandlers::notCompleteTaskCount);
	}

	/** userid → [{count}]: the user's own task operations (one per executor and task) not yet complete */
	static String notCompleteTaskCount(Request r) {
		int n = 0;
		for (Map<String, String> op : r.data.find("taskops", "Taop_Userid", r.p("userid"))) {
			if (!op.get("Taop_Iscomplete").equals("1")) {
				n++;
			}
		}
		return Json.one("count", String.valueOf(n));
	}
}
