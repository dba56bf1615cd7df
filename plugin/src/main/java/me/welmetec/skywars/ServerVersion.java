package me.welmetec.skywars;

import org.bukkit.Bukkit;

/**
 * The running server's version, read from the package name of the server class: the CraftBukkit
 * package key such as v1_8_R3.
 */
public final class ServerVersion {
    private static ServerVersion current;

    private final String version;

    private ServerVersion(String version) {
        this.version = version;
    }

    public static ServerVersion getCurrent() {
        if (current == null) {
            // org.bukkit.craftbukkit.<key>.CraftServer: the fourth segment is the key.
            current = new ServerVersion(Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3]);
        }
        return current;
    }

    /**
     * The CraftBukkit package key, e.g. v1_8_R3.
     */
    public String getVersion() {
        return version;
    }

    /**
     * The key's digits as a number: v1_8_R3 gives 183, v1_9_R1 191, v1_9_R2 192. A key of any other
     * form gives 0.
     */
    public int getVersionId() {
        String digits = version.replace("v", "").replace("_", "").replace("R", "");
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
