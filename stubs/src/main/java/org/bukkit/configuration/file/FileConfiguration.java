// Stand-in for Bukkit's configuration: settings by key.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {

	Map<String, Object> values;

	public int getInt(String key) {
		Object value = values.get(key);
		// A non-number value throws here, while Bukkit returns 0.
		return value == null ? 0 : ((Number) value).intValue();
	}

	public String getString(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}
}
