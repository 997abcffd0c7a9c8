// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Top-level YAML keys, each read from the file or else from the defaults.
 */
public class FileConfiguration {

	private final Map<String, Object> defaults = new LinkedHashMap<String, Object>();
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();
	private boolean copyDefaults;

	/** The options that saving follows. */
	public class Options {

		/** When true, saving writes the defaults for keys the file lacks. */
		public Options copyDefaults(boolean value) {
			copyDefaults = value;
			return this;
		}
	}

	public Options options() {
		return new Options();
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	private Object get(String path) {
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	/** Reads YAML into the defaults, or into the values. */
	public void load(InputStream in, boolean asDefaults) {
		Map<String, Object> read = new Yaml().load(in);
		if (read != null) {
			(asDefaults ? defaults : values).putAll(read);
		}
	}

	/** Reads the file when it exists. */
	public void load(File file) {
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				load(in, false);
			} catch (IOException e) {
				throw new IllegalStateException("Could not read " + file, e);
			}
		}
	}

	public void save(File file) throws IOException {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		if (copyDefaults) {
			out.putAll(defaults);
		}
		out.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer writer = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(out, writer);
		}
	}
}
