// Stand-in for the Bukkit API, written from what the LockChest plugin calls; not Bukkit's code.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

/**
 * A plugin's plugin.yml: name, main class, version, author(s) and commands.
 */
public class PluginDescriptionFile {

	private final Map<String, Object> yaml;

	public PluginDescriptionFile(InputStream in) {
		yaml = new Yaml().load(in);
	}

	public String getName() {
		return String.valueOf(yaml.get("name"));
	}

	public String getMain() {
		return String.valueOf(yaml.get("main"));
	}

	public String getVersion() {
		return String.valueOf(yaml.get("version"));
	}

	@SuppressWarnings("unchecked")
	public List<String> getAuthors() {
		List<String> authors = new ArrayList<String>();
		if (yaml.get("author") != null) {
			authors.add(String.valueOf(yaml.get("author")));
		}
		if (yaml.get("authors") != null) {
			authors.addAll((List<String>) yaml.get("authors"));
		}
		return authors;
	}

	@SuppressWarnings("unchecked")
	public Set<String> getCommands() {
		Map<String, Object> commands = (Map<String, Object>) yaml.get("commands");
		return commands == null ? Collections.<String>emptySet() : commands.keySet();
	}
}
