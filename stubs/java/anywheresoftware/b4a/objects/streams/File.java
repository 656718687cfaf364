/*
 * Stand-in for the B4X runtime's File module. getDirAssets() is a marker for the files packed under
 * Files/ in the program's resources; every other folder is a path on disk.
 */
package anywheresoftware.b4a.objects.streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Properties;

import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class File {
	private static final String ASSETS = "AssetsDir";

	public static String getDirAssets() {
		return ASSETS;
	}

	private static java.io.File file(String dir, String name) {
		return dir.isEmpty() ? new java.io.File(name) : new java.io.File(dir, name);
	}

	/** Opens a file, from the program's resources when dir is the assets marker. */
	public static InputStream open(String dir, String name) throws IOException {
		if (ASSETS.equals(dir)) {
			InputStream in = File.class.getClassLoader().getResourceAsStream("Files/" + name);
			if (in == null) {
				throw new java.io.FileNotFoundException("Files/" + name);
			}
			return in;
		}
		return Files.newInputStream(file(dir, name).toPath());
	}

	public static boolean Exists(String dir, String name) {
		if (ASSETS.equals(dir)) {
			return File.class.getClassLoader().getResource("Files/" + name) != null;
		}
		return !name.isEmpty() && file(dir, name).exists();
	}

	public static void MakeDir(String parent, String dir) {
		file(parent, dir).mkdirs();
	}

	public static void Copy(String dirSource, String nameSource, String dirTarget, String nameTarget) throws IOException {
		try (InputStream in = open(dirSource, nameSource)) {
			Files.copy(in, file(dirTarget, nameTarget).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public static boolean Delete(String dir, String name) {
		return file(dir, name).delete();
	}

	private static String read(String dir, String name) throws IOException {
		try (InputStream in = open(dir, name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public static List ReadList(String dir, String name) throws IOException {
		List list = new List();
		// String.split drops trailing empty strings, so "a\n\n" gives [a] and an empty file gives
		// one empty item; the runtime reads line by line, giving [a, ""] and an empty list.
		list.setObject(new ArrayList<Object>(java.util.Arrays.asList(read(dir, name).split("\r?\n"))));
		return list;
	}

	public static void WriteList(String dir, String name, List list) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Object line : list.getObject()) {
			sb.append(line).append('\n');
		}
		WriteString(dir, name, sb.toString());
	}

	public static void WriteString(String dir, String name, String text) throws IOException {
		Files.write(file(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Reads a key=value file (java.util.Properties syntax) into the map, in the file's order. */
	public static Map ReadMap2(String dir, String name, Map map) throws IOException {
		Properties p = new Properties() {
			private static final long serialVersionUID = 1L;

			@Override
			public synchronized Object put(Object key, Object value) {
				map.Put(key, value);
				return super.put(key, value);
			}
		};
		try (Reader r = new StringReader(read(dir, name))) {
			p.load(r);
		}
		return map;
	}

	/** Writes the map as key=value lines, escaped as java.util.Properties reads them back. */
	public static void WriteMap(String dir, String name, Map map) throws IOException {
		// No leading '#' timestamp line is written, unlike the runtime's map files, which
		// Properties.store starts with one.
		StringBuilder sb = new StringBuilder();
		for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet()) {
			sb.append(escape(String.valueOf(e.getKey()), true)).append('=')
					.append(escape(String.valueOf(e.getValue()), false)).append('\n');
		}
		WriteString(dir, name, sb.toString());
	}

	private static String escape(String s, boolean key) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Tabs and form feeds pass unescaped, unlike Properties.store, so a key holding one
			// reads back cut at that character.
			if (c == '\\' || c == '=' || c == ':' || c == '#' || c == '!' || (c == ' ' && (key || i == 0))) {
				sb.append('\\').append(c);
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String GetName(String path) {
		return new java.io.File(path).getName();
	}

	public static String GetFileParent(String path) {
		String parent = new java.io.File(path).getParent();
		return parent == null ? "" : parent;
	}

	public static String Combine(String dir, String name) {
		return new java.io.File(dir, name).getPath();
	}
}
