// Part of the backend stand-in (stubs/server): the methods of notices and the work diary:
// /Wap/WapNoticeHandler.ashx (tables notices, users) and /Wap/WapJournalHandler.ashx (tables diaries, diarycomments).
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NoticeDiaryHandlers {

	/** rows per list page */
	static final int PAGE = 5;

	static void register(StubServer s) {
		s.on("WapNoticeHandler.ashx", "DisplayDepartment", NoticeDiaryHandlers::people);
		s.on("WapNoticeHandler.ashx", "AddNotice", NoticeDiaryHandlers::addNotice);
		s.on("WapNoticeHandler.ashx", "NoticeMarkingData", NoticeDiaryHandlers::noticesAll);
		s.on("WapNoticeHandler.ashx", "NoticeOwnData", NoticeDiaryHandlers::noticesOwn);
		s.on("WapNoticeHandler.ashx", "NoticeDetailed", NoticeDiaryHandlers::noticeDetail);
		s.on("WapNoticeHandler.ashx", "DelNotice", NoticeDiaryHandlers::delNotice);
		s.on("WapJournalHandler.ashx", "JournalOwnData", NoticeDiaryHandlers::diariesOwn);
		s.on("WapJournalHandler.ashx", "JournalMarkingData", NoticeDiaryHandlers::diariesAll);
		s.on("WapJournalHandler.ashx", "JournalCommentData", NoticeDiaryHandlers::diaryDetail);
		s.on("WapJournalHandler.ashx", "AddJournal", NoticeDiaryHandlers::addDiary);
		s.on("WapJournalHandler.ashx", "GetCommentJournal", NoticeDiaryHandlers::comments);
		s.on("WapJournalHandler.ashx", "AddCommentJournal", NoticeDiaryHandlers::addComment);
		s.on("WapJournalHandler.ashx", "DelJournal", NoticeDiaryHandlers::delDiary);
	}

	/** uid → the people a notice or a task can go to (everyone but the asker): [{id, name}] */
	static String people(Request r) {
		List<Object> answer = new ArrayList<Object>();
		for (Map<String, String> u : r.data.table("users")) {
			if (!u.get("u_Id").equals(r.p("uid"))) {
				answer.add(Json.obj("id", u.get("u_Id"), "name", u.get("UNm")));
			}
		}
		return Json.write(answer);
	}

	/** uid, username, title, description, arraycjuserid/arraycjusername ("id,id") → bool 1 stored, 0 if a part is empty */
	static String addNotice(Request r) {
		if (r.p("title").isEmpty() || r.p("description").isEmpty() || r.p("arraycjuserid").isEmpty()) {
			return Json.one("bool", 0);
		}
		r.data.insert("notices", "Ne_Id", r.data.nextId("notices", "Ne_Id"), "Ne_Title", r.p("title"),
				"Ne_Description", r.p("description"), "Ne_Date", Data.now(), "Ne_UseId", r.p("uid"),
				"Ne_UseName", r.p("username"), "Ne_ToUserIds", r.p("arraycjuserid"),
				"Ne_ToUserNames", r.p("arraycjusername"));
		return Json.one("bool", 1);
	}

	/** the notices the user wrote or was sent, one page (see page()) */
	static String noticesAll(Request r) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> n : r.data.table("notices")) {
			if (n.get("Ne_UseId").equals(r.p("uid"))
					|| Arrays.asList(n.get("Ne_ToUserIds").split(",")).contains(r.p("uid"))) {
				rows.add(n);
			}
		}
		return notices(r, rows);
	}

	/** the notices the user wrote, one page */
	static String noticesOwn(Request r) {
		return notices(r, r.data.find("notices", "Ne_UseId", r.p("uid")));
	}

	private static String notices(Request r, List<Map<String, String>> rows) {
		List<Object> answer = new ArrayList<Object>();
		for (Map<String, String> n : page(rows, "Ne_Id", "Ne_Date", r.p("neid"), r.p("page"), r.p("qdate"), r.p("hdate"))) {
			answer.add(Json.obj("Ne_Id", n.get("Ne_Id"), "Ne_Title", n.get("Ne_Title"), "Ne_Date", n.get("Ne_Date"),
					"Ne_Description", n.get("Ne_Description"), "Ne_UseName", n.get("Ne_UseName")));
		}
		return Json.write(answer);
	}

	/** neid → [{title, description, username, date}], [] if there is no such notice */
	static String noticeDetail(Request r) {
		Map<String, String> n = r.data.findOne("notices", "Ne_Id", r.p("neid"));
		if (n == null) {
			return "[]";
		}
		return Json.one("title", n.get("Ne_Title"), "description", n.get("Ne_Description"),
				"username", n.get("Ne_UseName"), "date", n.get("Ne_Date"));
	}

	/** neid → bool "1" deleted, "0" no such notice */
	static String delNotice(Request r) {
		return Json.one("bool", r.data.delete("notices", "Ne_Id", r.p("neid")) > 0 ? "1" : "0");
	}

	/** the user's diaries, one page */
	static String diariesOwn(Request r) {
		return diaries(r, r.data.find("diaries", "Jo_UserId", r.p("uid")));
	}

	/** everyone's diaries, one page */
	static String diariesAll(Request r) {
		return diaries(r, r.data.table("diaries"));
	}

	private static String diaries(Request r, List<Map<String, String>> rows) {
		List<Object> answer = new ArrayList<Object>();
		for (Map<String, String> d : page(rows, "Jo_Id", "Jo_Date", r.p("joid"), r.p("page"), r.p("qdate"), r.p("hdate"))) {
			answer.add(Json.obj("Jo_Id", d.get("Jo_Id"), "Jo_Title", d.get("Jo_Title"), "Jo_Date", d.get("Jo_Date"),
					"Jo_Description", d.get("Jo_Description"), "Jo_UserName", d.get("Jo_UserName")));
		}
		return Json.write(answer);
	}

	/** joid (type "1" mine / "2" all: the same answer) → [{title, description, username, date}], [] if none */
	static String diaryDetail(Request r) {
		Map<String, String> d = r.data.findOne("diaries", "Jo_Id", r.p("joid"));
		if (d == null) {
			return "[]";
		}
		return Json.one("title", d.get("Jo_Title"), "description", d.get("Jo_Description"),
				"username", d.get("Jo_UserName"), "date", d.get("Jo_Date"));
	}

	/** title, uid, username, description → bool 1 stored, 0 if title or description is empty */
	static String addDiary(Request r) {
		if (r.p("title").isEmpty() || r.p("description").isEmpty()) {
			return Json.one("bool", 0);
		}
		r.data.insert("diaries", "Jo_Id", r.data.nextId("diaries", "Jo_Id"), "Jo_Title", r.p("title"),
				"Jo_Description", r.p("description"), "Jo_Date", Data.now(), "Jo_UserId", r.p("uid"),
				"Jo_UserName", r.p("username"));
		return Json.one("bool", 1);
	}

	/** joid → its comments, oldest first: [{Jr_UserName, Jr_Date_1, Jr_Description, Jr_UserId}] */
	static String comments(Request r) {
		List<Object> answer = new ArrayList<Object>();
		for (Map<String, String> c : r.data.find("diarycomments", "Jr_Joid", r.p("joid"))) {
			answer.add(Json.obj("Jr_UserName", c.get("Jr_UserName"), "Jr_Date_1", c.get("Jr_Date"),
					"Jr_Description", c.get("Jr_Description"), "Jr_UserId", c.get("Jr_UserId")));
		}
		return Json.write(answer);
	}

	/** joid, description, username, uid → bool 1 stored, 0 if no such diary or no text */
	static String addComment(Request r) {
		if (r.data.findOne("diaries", "Jo_Id", r.p("joid")) == null || r.p("description").isEmpty()) {
			return Json.one("bool", 0);
		}
		r.data.insert("diarycomments", "Jr_Id", r.data.nextId("diarycomments", "Jr_Id"), "Jr_Joid", r.p("joid"),
				"Jr_UserId", r.p("uid"), "Jr_UserName", r.p("username"), "Jr_Description", r.p("description"),
				"Jr_Date", Data.now());
		return Json.one("bool", 1);
	}

	/** joid → bool 1 deleted (with its comments), 0 no such diary */
	static String delDiary(Request r) {
		r.data.delete("diarycomments", "Jr_Joid", r.p("joid"));
		return Json.one("bool", r.data.delete("diaries", "Jo_Id", r.p("joid")) > 0 ? 1 : 0);
	}

	/**
	 * Newest first; with a first-row id other than "0" only rows up to it (so rows added since do not shift the
	 * pages), after skipping the offset rows already shown; qdate/hdate (y/M/d, "" = open) bound the day of dateColumn.
	 */
	private static List<Map<String, String>> page(List<Map<String, String>> rows, final String idColumn,
			String dateColumn, String firstId, String offset, String qdate, String hdate) {
		List<Map<String, String>> kept = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows) {
			long day = day(row.get(dateColumn).split(" ")[0]);
			if ((firstId.isEmpty() || firstId.equals("0") || number(row.get(idColumn)) <= number(firstId))
					&& (qdate.isEmpty() || day >= day(qdate)) && (hdate.isEmpty() || day <= day(hdate))) {
				kept.add(row);
			}
		}
		kept.sort((a, b) -> Long.compare(number(b.get(idColumn)), number(a.get(idColumn))));
		int from = Math.min((int) number(offset), kept.size());
		return kept.subList(from, Math.min(from + PAGE, kept.size()));
	}

	private static long day(String text) {
		try {
			Date d = new SimpleDateFormat("yyyy/M/d").parse(text.replace('-', '/'));
			return d.getTime();
		} catch (ParseException e) {
			return 0;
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
