// Part of the backend stand-in (stubs/server): the server's data, held in memory as tables of rows,
// seeded from a tab-separated data file (see stubs/server/README.md for the format).
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Data {

	private final Map<String, List<String>> columns = new LinkedHashMap<String, List<String>>();
	private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();

	/**
	 * Lines: "# table NAME", then a header of tab-separated column names, then tab-separated rows.
	 * Blank lines and other lines starting with '#' (write "##") are comments.
	 */
	public static Data load(File file) throws IOException {
		Data d = new Data();
		String table = null;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("# table ")) {
				table = line.substring("# table ".length()).trim();
				d.tables.put(table, new ArrayList<Map<String, String>>());
				continue;
			}
			if (line.trim().isEmpty() || line.startsWith("#") || table == null) {
				continue;
			}
			String[] cells = line.split("\t", -1);
			if (!d.columns.containsKey(table)) {
				d.columns.put(table, new ArrayList<String>(Arrays.asList(cells)));
				continue;
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			List<String> cols = d.columns.get(table);
			for (int i = 0; i < cols.size(); i++) {
				row.put(cols.get(i), i < cells.length ? cells[i] : "");
			}
			d.tables.get(table).add(row);
		}
		return d;
	}

	/** the table's rows (the live list; an empty new table if there is none) */
	public synchronized List<Map<String, String>> table(String name) {
		if (!tables.containsKey(name)) {
			tables.put(name, new ArrayList<Map<String, String>>());
			columns.put(name, new ArrayList<String>());
		}
		return tables.get(name);
	}

	/** rows whose columns equal the given pairs: find("users", "jNum", "1001") */
	public synchronized List<Map<String, String>> find(String table, String... keyValues) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : table(table)) {
			if (matches(row, keyValues)) {
				found.add(row);
			}
		}
		return found;
	}

	/** the first matching row, or null */
	public synchronized Map<String, String> findOne(String table, String... keyValues) {
		List<Map<String, String>> found = find(table, keyValues);
		return found.isEmpty() ? null : found.get(0);
	}

	/** adds a row from pairs; columns not given are "", new columns join the table */
	public synchronized Map<String, String> insert(String table, String... keyValues) {
		List<Map<String, String>> rows = table(table);
		List<String> cols = columns.get(table);
		for (int i = 0; i < keyValues.length; i += 2) {
			if (!cols.contains(keyValues[i])) {
				cols.add(keyValues[i]);
			}
		}
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (String c : cols) {
			row.put(c, "");
		}
		for (int i = 0; i < keyValues.length; i += 2) {
			row.put(keyValues[i], keyValues[i + 1]);
		}
		rows.add(row);
		return row;
	}

	/** sets the pairs in every row whose keyColumn equals keyValue; gives the number of rows changed */
	public synchronized int update(String table, String keyColumn, String keyValue, String... set) {
		int n = 0;
		for (Map<String, String> row : find(table, keyColumn, keyValue)) {
			for (int i = 0; i < set.length; i += 2) {
				row.put(set[i], set[i + 1]);
				if (!columns.get(table).contains(set[i])) {
					columns.get(table).add(set[i]);
				}
			}
			n++;
		}
		return n;
	}

	/** removes the matching rows; gives their number */
	public synchronized int delete(String table, String... keyValues) {
		int n = 0;
		for (Iterator<Map<String, String>> it = table(table).iterator(); it.hasNext();) {
			if (matches(it.next(), keyValues)) {
				it.remove();
				n++;
			}
		}
		return n;
	}

	/** the largest number in the column plus one (1 for an empty table) */
	public synchronized String nextId(String table, String column) {
		long max = 0;
		for (Map<String, String> row : table(table)) {
			try {
				max = Math.max(max, Long.parseLong(row.get(column)));
			} catch (NumberFormatException e) {
				// not a number: not counted
			}
		}
		return String.valueOf(max + 1);
	}

	/** a value of the settings table (columns name, value), "" if absent */
	public synchronized String setting(String name) {
		Map<String, String> row = findOne("settings", "name", name);
		return row == null ? "" : row.get("value");
	}

	/** the time as the app reads it: yyyy/MM/dd HH:mm:ss */
	public static String now() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}

	private static boolean matches(Map<String, String> row, String[] keyValues) {
		for (int i = 0; i < keyValues.length; i += 2) {
			if (!keyValues[i + 1].equals(row.get(keyValues[i]))) {
				return false;
			}
		}
		return true;
	}
}
