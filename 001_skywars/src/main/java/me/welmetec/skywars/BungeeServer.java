/*
 * Represents a remote server behind BungeeCord, parsed from a "host:port, name" string. It is
 * pinged through ServerPinger for player counts and used as the target when sending a player
 * through the BungeeCord plugin channel. The class also holds a static command that loads a world
 * folder and sets it up for play.
 */
package me.welmetec.skywars;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.entity.Player;

public class BungeeServer {
    String host;
    String port;
    String serverName;
    ServerPinger connection;

    public BungeeServer() {}

    public static void loadWorldCommand(Player player, String[] args) {
        if (args.length == 0) {
            player.sendMessage("");
            player.sendMessage("§6/sw lw <mundo> §f- §7Carregar um mundo.");
            player.sendMessage("");
        } else {
            final File worldFile;
            // The argument is a folder name relative to the working directory. It must exist and
            // be a directory, and it must not already be loaded as a world.
            if (!(worldFile = new File(args[0])).exists() || !worldFile.isDirectory()) {
                player.sendMessage("§6[TSkyWars] §cO mundo " + args[0] + " não foi encontrado.");
            } else if (Bukkit.getWorld(args[0]) == null) {
                try {
                    WorldCreator wc;
                    (wc = WorldCreator.name(args[0])).generateStructures(false);
                    World world;
                    (world = wc.createWorld()).setTime(0L);
                    world.setStorm(false);
                    world.setThundering(false);
                    world.setAutoSave(false);
                    world.setAnimalSpawnLimit(0);
                    world.setWaterAnimalSpawnLimit(0);
                    world.setKeepSpawnInMemory(false);
                    world.setGameRuleValue("doMobSpawning", "false");
                    world.setGameRuleValue("doDaylightCycle", "false");
                    world.setGameRuleValue("mobGriefing", "false");
                    player.sendMessage("§6[TSkyWars] §aO mundo §7" + args[0] + " §afoi carregado.");
                } catch (Exception e) {
                    SkyWars.LOGGER.log(Level.WARNING, "Unexpected error ocurred loading world " + args[0] + ": ", e);
                    player.sendMessage("§6[TSkyWars] §cOcorreu um erro inesperado enquanto carregava: " + e.getMessage() + " (veja o console)");
                }
            } else {
                player.sendMessage("§6[TSkyWars] §cO mundo " + args[0] + " já existe.");
            }
        }
    }

    /**
     * For example "localhost:25566, lobby" gives host "localhost", port "25566" and serverName
     * "lobby". Input without ", " or ":" throws here.
     */
    public BungeeServer(String serialized) {
        host = serialized.split(", ")[0].split(":")[0];
        port = serialized.split(", ")[0].split(":")[1];
        serverName = serialized.split(", ")[1];
        // 1000 is passed to ServerPinger as its third argument. A failed first connect is
        // swallowed, so the object is built either way.
        connection = new ServerPinger(host, Integer.parseInt(port), 1000);
        try {
            connect();
        } catch (Exception ignored) {
        }
    }

    public void connect() throws IOException {
        connection.connect();
    }

    public void sendToServer(Player p) {
        final ByteArrayDataOutput out;
        (out = ByteStreams.newDataOutput()).writeUTF("Connect");
        out.writeUTF(serverName);
        p.sendPluginMessage(SkyWars.getInstance(), "BungeeCord", out.toByteArray());
    }

    public boolean connected() {
        // True when host and port equal this server's own address and port, meaning the entry
        // describes the local server. It does not report whether a ping succeeded.
        return (Bukkit.getIp() + ":" + Bukkit.getPort()).equals(host + ":" + port);
    }

    public int getPlayerCount() {
        return connection.getPlayerCount();
    }

    public int getMax() {
        return connection.getMax();
    }
}
