package me.welmetec.skywars;

import org.bukkit.Bukkit;

/**
 * The versioned server packages that ArenaSession looks classes up in by simple name.
 */
public enum PackageResolver {
	MINECRAFT_SERVER("net.minecraft.server"),
	CRAFTBUKKIT("org.bukkit.craftbukkit");

	private final String root;

	PackageResolver(String root) {
		this.root = root;
	}

	/**
	 * The class of that name in the package of the running server version, e.g.
	 * net.minecraft.server.v1_8_R3.
	 */
	public Class<?> getClass(String className) throws ClassNotFoundException {
		return Class.forName(root + "." + Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3] + "." + className);
	}
}
