// Stand-in for Bukkit's YAML configuration, read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.values = new Yaml().load(new FileInputStream(file));
		} catch (IOException e) {
			// A missing file throws here, while Bukkit returns an empty configuration.
			throw new IllegalArgumentException(e);
		}
		return config;
	}
}
