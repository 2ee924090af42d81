// Part of the backend stand-in (stubs/server): tasks (tables tasks, taskops, taskdelays).
// /Wap/WapTaskHandler.ashx: the unfinished count, the people to assign, issuing a task, and the ordinary task
// screens' list, detail, operation, comment and delete. /Wap/WapHeatTaskHandler.ashx: the heat task lists, detail,
// assigning executors, photo groups, submit, complete, review and rating.
// A task's state (Ta_Iscomplete as the app reads it): "1" done (reviewed), "2" timed out (past Ta_Stopdate),
// "3" open. An executor's own state is the same, with "1" once his operation (taskops row) is complete.
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TaskHandlers {

	static final String ORD = "WapTaskHandler.ashx";
	static final String HEAT = "WapHeatTaskHandler.ashx";
	/** rows per list page */
	static final int PAGE = 4;
	/** Ta_Satisfied as stored ("1".."3") and as the detail shows it */
	static final List<String> SATISFIED = Arrays.asList("", "满意", "一般", "不满意");
	/** photo group (Img type 1..3) → the folder under Upload/<uid>/HeatTask/img/ */
	static final List<String> GROUPS = Arrays.asList("", "RH", "XL", "QT");

	static void register(StubServer s) {
		s.on(ORD, "NotCompleteTaskCount", TaskHandlers::notCompleteTaskCount);
		s.on(ORD, "DisplayDepartment", NoticeDiaryHandlers::people); // the same people: everyone but the asker
		s.on(ORD, "AddTask", TaskHandlers::addTask);
		s.on(ORD, "ReleaseTaskList", TaskHandlers::ordList);
		s.on(ORD, "ReleaseTaskDetailed", TaskHandlers::ordDetail);
		s.on(ORD, "AddTaskOperation", TaskHandlers::ordOperation);
		s.on(ORD, "SubmitComments", TaskHandlers::comment);
		s.on(ORD, "DelTask", TaskHandlers::delete);
		for (String list : new String[] { "MyTask", "ReleaseTask", "AllTask", "NOFAuditTask", "YESFAuditTask" }) {
			s.on(HEAT, list, TaskHandlers::heatList);
		}
		s.on(HEAT, "ReleaseHeatTaskDetailed", TaskHandlers::heatDetail);
		s.on(HEAT, "AddPersonnel", TaskHandlers::assign);
		s.on(HEAT, "Img", TaskHandlers::photos);
		s.on(HEAT, "AddHeatTaskOperation", TaskHandlers::submit);
		s.on(HEAT, "WCHeatTask", TaskHandlers::complete);
		s.on(HEAT, "AddAudit", TaskHandlers::review);
		s.on(HEAT, "AddSatisfied", TaskHandlers::rate);
		// the seeded tasks' photos are served as plain pictures, like the ones the app uploads
		for (Map<String, String> t : s.data().table("tasks")) {
			for (String name : v(t, "Ta_Img").split(",")) {
				seedPicture(s, t.get("Ta_Userid") + "/Task/Img/", name);
			}
		}
		for (Map<String, String> op : s.data().table("taskops")) {
			for (int g = 1; g < GROUPS.size(); g++) {
				for (String name : v(op, "Taop_Img" + g).split(",")) {
					seedPicture(s, op.get("Taop_Userid") + "/HeatTask/img/" + GROUPS.get(g) + "/", name);
				}
			}
		}
	}

	/** a plain picture under dir (and dir/small/, where the task screens look for thumbnails) */
	private static void seedPicture(StubServer s, String dir, String name) {
		if (!name.isEmpty()) {
			s.putUpload(dir + name, StubServer.picture(name));
			s.putUpload(dir + "small/" + name, StubServer.picture(name));
		}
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

	/**
	 * name, description, stopdate (yyyy/M/d, due at the day's end), isremind, iswatch, userid, username,
	 * arraycjuserid/arraycjusername ("id,id"), an optional photo (file part "") → bool 1 with the task and one
	 * operation per executor stored; 0 when the name, the executors or the date are missing or wrong.
	 */
	static String addTask(Request r) throws ParseException {
		String[] ids = r.p("arraycjuserid").split(",");
		String[] names = r.p("arraycjusername").split(",");
		if (r.p("name").isEmpty() || r.p("userid").isEmpty() || r.p("arraycjuserid").isEmpty()
				|| ids.length != names.length || !r.p("stopdate").matches("\\d{4}/\\d{1,2}/\\d{1,2}")) {
			return Json.one("bool", 0);
		}
		String stop = new SimpleDateFormat("yyyy/MM/dd").format(new SimpleDateFormat("yyyy/M/d").parse(r.p("stopdate")))
				+ " 23:59:59";
		String id = r.data.nextId("tasks", "Ta_Id");
		String img = "";
		Request.Part photo = r.file("");
		if (photo != null) {
			img = id + "_" + photo.filename;
			r.server.putUpload(r.p("userid") + "/Task/Img/" + img, photo.bytes);
			r.server.putUpload(r.p("userid") + "/Task/Img/small/" + img, photo.bytes);
		}
		r.data.insert("tasks", "Ta_Id", id, "Ta_Name", r.p("name"), "Ta_Area", r.p("name"),
				"Ta_Description", r.p("description"), "Ta_Userid", r.p("userid"), "Ta_Username", r.p("username"),
				"Ta_Lssueddate", Data.now(), "Ta_Stopdate", stop, "Ta_Iscomplete", "3",
				"Ta_Number", String.format("RW%05d", Integer.parseInt(id)), "Ta_Source", "任务发布", "Ta_Img", img,
				"Ta_IsRemind", r.p("isremind"), "Ta_IsWatch", r.p("iswatch"), "Ta_FAudit", "0", "Ta_IsEvaluate", "0");
		addExecutors(r.data, id, ids, names);
		return Json.one("bool", 1);
	}

	/** userid, type (1 issued by me, 2 given to me, 3 all), taid (the newest row held, "0" = none), page (rows held) */
	static String ordList(Request r) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> t : r.data.table("tasks")) {
			Map<String, String> op = r.data.findOne("taskops", "Taop_Taid", t.get("Ta_Id"), "Taop_Userid", r.p("userid"));
			if (r.p("type").equals("3") || (r.p("type").equals("1") && r.p("userid").equals(t.get("Ta_Userid")))
					|| (r.p("type").equals("2") && op != null)) {
				rows.add(t);
			}
		}
		List<Object> answer = new ArrayList<Object>();
		for (Map<String, String> t : page(rows, r.p("taid"), r.p("page"))) {
			Map<String, String> op = r.data.findOne("taskops", "Taop_Taid", t.get("Ta_Id"), "Taop_Userid", r.p("userid"));
			answer.add(Json.obj("Ta_Id", t.get("Ta_Id"), "Ta_Name", t.get("Ta_Name"), "Ta_Lssueddate", t.get("Ta_Lssueddate"),
					"Ta_Description", t.get("Ta_Description"), "Ta_Username", t.get("Ta_Username"),
					"Ta_Iscomplete", r.p("type").equals("2") ? state(t, op) : state(t, null)));
		}
		return Json.write(answer);
	}

	/** uid, type ("3" = as an executor, who then has seen it), taId → the task, its operations and the user's own */
	static String ordDetail(Request r) {
		Map<String, String> t = r.data.findOne("tasks", "Ta_Id", r.p("taId"));
		if (t == null) {
			return "[]";
		}
		Map<String, String> own = seen(r, t);
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> op : r.data.find("taskops", "Taop_Taid", t.get("Ta_Id"))) {
			list.add(Json.obj("Taop_Id", op.get("Taop_Id"), "Taop_Taid", op.get("Taop_Taid"), "Taop_Userid",
					op.get("Taop_Userid"), "Taop_IsSee", v(op, "Taop_IsSee").equals("1") ? "1" : "0", "Taop_IsTimeout",
					state(t, op).equals("2") ? "1" : "0", "Taop_Description", v(op, "Taop_Description"), "Taop_Img",
					v(op, "Taop_Img"), "Taop_Date_1", v(op, "Taop_Date_1"), "Taop_Comment", v(op, "Taop_Comment"),
					"Taop_UserName", op.get("Taop_UserName"), "Taop_Iscomplete", op.get("Taop_Iscomplete")));
		}
		List<Object> taop = new ArrayList<Object>();
		if (own != null) {
			taop.add(Json.obj("taopid", own.get("Taop_Id"), "taopname", own.get("Taop_UserName")));
		}
		Map<String, Object> task = Json.obj("taname", t.get("Ta_Name"), "tadescription", t.get("Ta_Description"),
				"taimg", v(t, "Ta_Img"), "tauserid", t.get("Ta_Userid"), "tastopdate", t.get("Ta_Stopdate"),
				"talssueddate", t.get("Ta_Lssueddate"), "username", t.get("Ta_Username"), "iscomplete",
				state(t, r.p("type").equals("3") ? own : null));
		return Json.one("task", Collections.singletonList(task), "list", list, "taop", taop);
	}

	/** userid, taid, tkonid (the operation), todescription, an optional photo (file part "") → bool 1: done */
	static String ordOperation(Request r) {
		Map<String, String> op = r.data.findOne("taskops", "Taop_Id", r.p("tkonid"), "Taop_Taid", r.p("taid"),
				"Taop_Userid", r.p("userid"));
		if (op == null || op.get("Taop_Iscomplete").equals("1")) {
			return Json.one("bool", 0);
		}
		String img = "";
		Request.Part photo = r.file("");
		if (photo != null) {
			img = op.get("Taop_Id") + "_" + photo.filename;
			r.server.putUpload(r.p("userid") + "/Task/Img/" + img, photo.bytes);
			r.server.putUpload(r.p("userid") + "/Task/Img/small/" + img, photo.bytes);
		}
		r.data.update("taskops", "Taop_Id", op.get("Taop_Id"), "Taop_Description", r.p("todescription"), "Taop_Img", img,
				"Taop_Date_1", Data.now(), "Taop_Iscomplete", "1");
		return Json.one("bool", 1);
	}

	/** taopid, description → bool 1: the issuer's comment on one operation */
	static String comment(Request r) {
		if (r.p("description").isEmpty()) {
			return Json.one("bool", 0);
		}
		return Json.one("bool", r.data.update("taskops", "Taop_Id", r.p("taopid"), "Taop_Comment", r.p("description")));
	}

	/** taid → bool 1: the task and its operations are gone */
	static String delete(Request r) {
		int n = r.data.delete("tasks", "Ta_Id", r.p("taid"));
		r.data.delete("taskops", "Taop_Taid", r.p("taid"));
		return Json.one("bool", n > 0 ? 1 : 0);
	}

	/**
	 * method = the list (MyTask: given to me, with my own state; ReleaseTask: issued by me; AllTask; NOFAuditTask:
	 * issued by me, assigned, not reviewed; YESFAuditTask: issued by me and reviewed), userid, maxid ("0" = first
	 * page; else the MaxId that page gave), page (rows held) → [{task:[...], MaxId}]
	 */
	static String heatList(Request r) {
		String uid = r.p("userid");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> t : r.data.table("tasks")) {
			boolean mine = uid.equals(t.get("Ta_Userid"));
			boolean assigned = !r.data.find("taskops", "Taop_Taid", t.get("Ta_Id")).isEmpty();
			boolean reviewed = v(t, "Ta_FAudit").equals("1");
			if ((r.method.equals("MyTask") && r.data.findOne("taskops", "Taop_Taid", t.get("Ta_Id"), "Taop_Userid", uid) != null)
					|| (r.method.equals("ReleaseTask") && mine) || r.method.equals("AllTask")
					|| (r.method.equals("NOFAuditTask") && mine && assigned && !reviewed)
					|| (r.method.equals("YESFAuditTask") && mine && reviewed)) {
				rows.add(t);
			}
		}
		String maxId = r.p("maxid");
		if (maxId.isEmpty() || maxId.equals("0")) {
			maxId = rows.isEmpty() ? "0" : byIdDescending(rows).get(0).get("Ta_Id");
		}
		List<Object> tasks = new ArrayList<Object>();
		for (Map<String, String> t : page(rows, maxId, r.p("page"))) {
			Map<String, String> op = r.method.equals("MyTask")
					? r.data.findOne("taskops", "Taop_Taid", t.get("Ta_Id"), "Taop_Userid", uid) : null;
			tasks.add(Json.obj("Ta_Id", t.get("Ta_Id"), "Ta_Area", t.get("Ta_Area"), "Ta_Lssueddate",
					t.get("Ta_Lssueddate"), "Ta_Description", t.get("Ta_Description"), "Ta_Username",
					t.get("Ta_Username"), "Ta_Iscomplete", state(t, op)));
		}
		return Json.one("task", tasks, "MaxId", maxId);
	}

	/**
	 * uid, type ("3" = the executor's screen: his own state, and he has seen it), taId → [{task:[{...}], list:[one
	 * per executor], taop:[the user's own operation], delay:[extensions]}]
	 */
	static String heatDetail(Request r) {
		Map<String, String> t = r.data.findOne("tasks", "Ta_Id", r.p("taId"));
		if (t == null) {
			return "[]";
		}
		Map<String, String> own = seen(r, t);
		int satisfied = number(v(t, "Ta_Satisfied"));
		Map<String, Object> task = Json.obj("Ta_Area", t.get("Ta_Area"), "tadescription", t.get("Ta_Description"),
				"taimg", v(t, "Ta_Img"), "tauserid", t.get("Ta_Userid"), "tastopdate", t.get("Ta_Stopdate"),
				"talssueddate", t.get("Ta_Lssueddate"), "username", t.get("Ta_Username"),
				"iscomplete", state(t, r.p("type").equals("3") ? own : null), "Ta_Number", v(t, "Ta_Number"),
				"Ta_Source", v(t, "Ta_Source"), "Ta_Type", v(t, "Ta_Type"), "Ta_TimeLimit", v(t, "Ta_TimeLimit"),
				"Ta_Phone", v(t, "Ta_Phone"), "Ta_Address", v(t, "Ta_Address"),
				"Ta_Satisfied", satisfied > 0 && satisfied < 4 ? SATISFIED.get(satisfied) : "",
				"Ta_SatisfiedDes", v(t, "Ta_SatisfiedDes"), "Ta_IsEvaluate", v(t, "Ta_IsEvaluate").equals("1") ? "1" : "0");
		List<Object> list = new ArrayList<Object>();
		for (Map<String, String> op : r.data.find("taskops", "Taop_Taid", t.get("Ta_Id"))) {
			Map<String, Object> row = Json.obj("Taop_Id", op.get("Taop_Id"), "Taop_Taid", op.get("Taop_Taid"),
					"Taop_Userid", op.get("Taop_Userid"), "Taop_IsSee", v(op, "Taop_IsSee").equals("1") ? "1" : "0",
					"Taop_IsTimeout", state(t, op).equals("2") ? "1" : "0", "Taop_Description", v(op, "Taop_Description"),
					"Taop_Date_1", v(op, "Taop_Date_1"), "Taop_Comment", v(op, "Taop_Comment"),
					"Taop_UserName", op.get("Taop_UserName"), "Taop_Iscomplete", op.get("Taop_Iscomplete"));
			for (int g = 1; g <= 3; g++) {
				for (String c : new String[] { "Taop_Img", "Taop_Longitude", "Taop_Latitude", "Taop_ImgDate", "Taop_Describe" }) {
					row.put(c + g, v(op, c + g));
				}
			}
			list.add(row);
		}
		List<Object> taop = new ArrayList<Object>();
		if (own != null) {
			Map<String, Object> mine = Json.obj("taopid", own.get("Taop_Id"), "taopname", own.get("Taop_UserName"));
			for (int g = 1; g <= 3; g++) {
				mine.put("Taop_Img" + g, v(own, "Taop_Img" + g));
				mine.put("Taop_Describe" + g, v(own, "Taop_Describe" + g));
			}
			taop.add(mine);
		}
		List<Object> delay = new ArrayList<Object>();
		for (Map<String, String> d : r.data.find("taskdelays", "HTY_Taid", t.get("Ta_Id"))) {
			delay.add(Json.obj("HTY_Stopdate", d.get("HTY_Stopdate"), "HTY_Description", d.get("HTY_Description")));
		}
		return Json.one("task", Collections.singletonList(task), "list", list, "taop", taop, "delay", delay);
	}

	/** Ta_Id, arraycjuserid/arraycjusername ("id,id") → bool 1: each new executor gets an operation */
	static String assign(Request r) {
		String[] ids = r.p("arraycjuserid").split(",");
		String[] names = r.p("arraycjusername").split(",");
		if (r.data.findOne("tasks", "Ta_Id", r.p("Ta_Id")) == null || r.p("arraycjuserid").isEmpty()
				|| ids.length != names.length) {
			return Json.one("bool", 0);
		}
		addExecutors(r.data, r.p("Ta_Id"), ids, names);
		return Json.one("bool", 1);
	}

	/**
	 * multipart: files value0..n; method=Img, userid, tkonid (his operation), type (1 入户 RH, 2 完成 XL, 3 其他 QT),
	 * Taop_Describe, Taop_Longitude, Taop_Latitude → bool "1": the pictures join that group of the operation and
	 * are served under Upload/<userid>/HeatTask/img/<group>/; "0" for someone else's or a completed operation.
	 */
	static String photos(Request r) {
		Map<String, String> op = r.data.findOne("taskops", "Taop_Id", r.p("tkonid"), "Taop_Userid", r.p("userid"));
		int g = number(r.p("type"));
		if (op == null || op.get("Taop_Iscomplete").equals("1") || g < 1 || g > 3 || r.files.isEmpty()) {
			return Json.one("bool", "0");
		}
		List<String> names = new ArrayList<String>();
		if (!v(op, "Taop_Img" + g).isEmpty()) {
			names.addAll(Arrays.asList(v(op, "Taop_Img" + g).split(",")));
		}
		for (Request.Part f : r.files) {
			String name = op.get("Taop_Id") + "_" + GROUPS.get(g) + (names.size() + 1) + "_" + f.filename;
			r.server.putUpload(r.p("userid") + "/HeatTask/img/" + GROUPS.get(g) + "/" + name, f.bytes);
			names.add(name);
		}
		r.data.update("taskops", "Taop_Id", op.get("Taop_Id"), "Taop_Img" + g, String.join(",", names),
				"Taop_Describe" + g, r.p("Taop_Describe"), "Taop_Longitude" + g, r.p("Taop_Longitude"),
				"Taop_Latitude" + g, r.p("Taop_Latitude"), "Taop_ImgDate" + g, Data.now());
		return Json.one("bool", "1");
	}

	/** userid, tkonid (his operation), todescription → bool 1: the operation is handed in */
	static String submit(Request r) {
		Map<String, String> op = r.data.findOne("taskops", "Taop_Id", r.p("tkonid"), "Taop_Userid", r.p("userid"));
		if (op == null || op.get("Taop_Iscomplete").equals("1") || r.p("todescription").isEmpty()) {
			return Json.one("bool", "0");
		}
		r.data.update("taskops", "Taop_Id", op.get("Taop_Id"), "Taop_Description", r.p("todescription"),
				"Taop_Date_1", Data.now());
		return Json.one("bool", "1");
	}

	/** Taop_Id, Taop_Taid → bool 1: a handed-in operation is complete */
	static String complete(Request r) {
		Map<String, String> op = r.data.findOne("taskops", "Taop_Id", r.p("Taop_Id"), "Taop_Taid", r.p("Taop_Taid"));
		if (op == null || v(op, "Taop_Description").isEmpty()) {
			return Json.one("bool", "0");
		}
		r.data.update("taskops", "Taop_Id", op.get("Taop_Id"), "Taop_Iscomplete", "1");
		return Json.one("bool", "1");
	}

	/** Ta_Id, Taop_FDescribe → bool 1: reviewed and done; -1 while an executor has not completed; 0 otherwise */
	static String review(Request r) {
		Map<String, String> t = r.data.findOne("tasks", "Ta_Id", r.p("Ta_Id"));
		List<Map<String, String>> ops = r.data.find("taskops", "Taop_Taid", r.p("Ta_Id"));
		if (t == null || ops.isEmpty() || v(t, "Ta_FAudit").equals("1") || r.p("Taop_FDescribe").isEmpty()) {
			return Json.one("bool", 0);
		}
		for (Map<String, String> op : ops) {
			if (!op.get("Taop_Iscomplete").equals("1")) {
				return Json.one("bool", -1);
			}
		}
		r.data.update("tasks", "Ta_Id", r.p("Ta_Id"), "Ta_FAudit", "1", "Ta_FDescribe", r.p("Taop_FDescribe"),
				"Ta_Iscomplete", "1");
		return Json.one("bool", 1);
	}

	/** taId, Ta_Satisfied ("1" 满意, "2" 一般, "3" 不满意), Ta_SatisfiedDes → bool 1 once per task */
	static String rate(Request r) {
		Map<String, String> t = r.data.findOne("tasks", "Ta_Id", r.p("taId"));
		int s = number(r.p("Ta_Satisfied"));
		if (t == null || v(t, "Ta_IsEvaluate").equals("1") || s < 1 || s > 3 || r.p("Ta_SatisfiedDes").isEmpty()) {
			return Json.one("bool", 0);
		}
		r.data.update("tasks", "Ta_Id", r.p("taId"), "Ta_Satisfied", String.valueOf(s), "Ta_SatisfiedDes",
				r.p("Ta_SatisfiedDes"), "Ta_IsEvaluate", "1");
		return Json.one("bool", 1);
	}

	private static void addExecutors(Data data, String taskId, String[] ids, String[] names) {
		for (int i = 0; i < ids.length; i++) {
			if (data.findOne("taskops", "Taop_Taid", taskId, "Taop_Userid", ids[i]) == null) {
				data.insert("taskops", "Taop_Id", data.nextId("taskops", "Taop_Id"), "Taop_Taid", taskId,
						"Taop_Userid", ids[i], "Taop_UserName", names[i], "Taop_Iscomplete", "0", "Taop_IsSee", "0");
			}
		}
	}

	/** the user's own operation of the task; on the executor's screen (type "3") it is marked seen */
	private static Map<String, String> seen(Request r, Map<String, String> t) {
		Map<String, String> own = r.data.findOne("taskops", "Taop_Taid", t.get("Ta_Id"), "Taop_Userid", r.p("uid"));
		if (own != null && r.p("type").equals("3")) {
			r.data.update("taskops", "Taop_Id", own.get("Taop_Id"), "Taop_IsSee", "1");
		}
		return own;
	}

	/** "1" done, "2" past its end, "3" open: of the task, or with op of that executor's operation */
	static String state(Map<String, String> t, Map<String, String> op) {
		if (op == null ? v(t, "Ta_Iscomplete").equals("1") : op.get("Taop_Iscomplete").equals("1")) {
			return "1";
		}
		try {
			Date end = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(t.get("Ta_Stopdate"));
			return end.before(new Date()) ? "2" : "3";
		} catch (ParseException e) {
			return "3";
		}
	}

	/** the rows newest first, those up to id bound ("0"/"" = all), from the offset on, one page */
	private static List<Map<String, String>> page(List<Map<String, String>> rows, String bound, String offset) {
		List<Map<String, String>> kept = new ArrayList<Map<String, String>>();
		for (Map<String, String> t : byIdDescending(rows)) {
			if (number(bound) <= 0 || number(t.get("Ta_Id")) <= number(bound)) {
				kept.add(t);
			}
		}
		int from = Math.min(Math.max(number(offset), 0), kept.size());
		return kept.subList(from, Math.min(from + PAGE, kept.size()));
	}

	private static List<Map<String, String>> byIdDescending(List<Map<String, String>> rows) {
		List<Map<String, String>> sorted = new ArrayList<Map<String, String>>(rows);
		Collections.sort(sorted, Comparator.comparingInt((Map<String, String> t) -> number(t.get("Ta_Id"))).reversed());
		return sorted;
	}

	private static String v(Map<String, String> row, String column) {
		String s = row.get(column);
		return s == null ? "" : s;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
