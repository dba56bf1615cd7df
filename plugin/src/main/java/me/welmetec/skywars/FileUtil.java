package me.welmetec.skywars;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Recursive copy and delete of folders (world folders).
 */
public final class FileUtil {

	private FileUtil() {
	}

	/**
	 * Copies a file or a whole folder tree; existing files at the destination are replaced.
	 */
	public static void copy(final File source, final File target) {
		try {
			if (source.isDirectory()) {
				target.mkdirs();
				for (File child : source.listFiles()) {
					copy(child, new File(target, child.getName()));
				}
			} else {
				Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Deletes a file or a whole folder tree; a missing file is left alone.
	 */
	public static void delete(final File file) {
		final File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
