package me.welmetec.skywars;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file of the plug-in. {@code getConfig(name)} is {@code plugins/TSkyWars/<name>.yml},
 * {@code getConfig(name, folder)} is {@code <folder>/<name>.yml}; a missing file is created empty,
 * with its folders. Each call reads the file afresh, and every {@link #set(String, Object)} writes
 * it at once: no caller saves afterwards.
 */
public final class ConfigFile {

	private final File file;
	private YamlConfiguration config;

	private ConfigFile(final File file) {
		this.file = file;
		try {
			if (!file.exists()) {
				file.getAbsoluteFile().getParentFile().mkdirs();
				file.createNewFile();
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		this.config = YamlConfiguration.loadConfiguration(file);
	}

	public static ConfigFile getConfig(final String name) {
		return getConfig(name, "plugins/TSkyWars");
	}

	public static ConfigFile getConfig(final String name, final String folder) {
		return new ConfigFile(new File(folder, name + ".yml"));
	}

	public boolean contains(final String path) {
		return config.contains(path);
	}

	public Object get(final String path) {
		return config.get(path);
	}

	public String getString(final String path) {
		return config.getString(path);
	}

	public int getInt(final String path) {
		return config.getInt(path);
	}

	public int getInt(final String path, final int def) {
		return config.getInt(path, def);
	}

	public List<String> getStringList(final String path) {
		return config.getStringList(path);
	}

	public Set<String> getKeys(final boolean deep) {
		return config.getKeys(deep);
	}

	public ConfigurationSection getSection(final String path) {
		return config.getConfigurationSection(path);
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public File getFile() {
		return file;
	}

	public void reload() {
		config = YamlConfiguration.loadConfiguration(file);
	}

	/**
	 * Sets the value and saves the file.
	 */
	public void set(final String path, final Object value) {
		config.set(path, value);
		try {
			config.save(file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
