package me.welmetec.skywars;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Collects keys in the order they are set and rewrites the whole file on {@link #write()}.
 */
public final class LanguageWriter {

	private final File file;
	private final YamlConfiguration yaml = new YamlConfiguration();

	public LanguageWriter(final File file) {
		this.file = file;
	}

	public void set(final String key, final Object value) {
		yaml.set(key, value);
	}

	public void write() {
		try {
			yaml.save(file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
