/*
 * Represents one server behind BungeeCord, parsed from a "host:port, name" string and pinged for
 * its player count and maximum. A player joins it through a BungeeCord Connect message. The static
 * part keeps a least-loaded selector of lobby servers. Outside MULTIARENA it also runs a timer
 * that pings each room server, reads map, state and mode from its MOTD and files the server into
 * the solo or team selector. The join and count helpers read those selectors, which stay empty
 * until loadLobbies has run.
 */
package me.welmetec.skywars;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import me.welmetec.skywars.commons.player.Account;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Lobby implements Joinable, Capacity {

	private String host;

	private String port;

	private String bungeeName;

	private ServerPinger serverInfo;

	public Lobby(final String serialized) {
		// For "host:25566, lobby1" the host is "host", the port "25566" and the BungeeCord name
		// "lobby1". A missing comma or colon throws ArrayIndexOutOfBoundsException and a
		// non-numeric port throws NumberFormatException, both left to the caller.
		this.host = serialized.split(", ")[0].split(":")[0];
		this.port = serialized.split(", ")[0].split(":")[1];
		this.bungeeName = serialized.split(", ")[1];
		this.serverInfo = new ServerPinger(host, Integer.parseInt(port), 1000);
		// A failed first ping is ignored so the object is still created; counts come from the
		// pinger until a later refresh succeeds.
		try {
			serverInfo.refresh();
		} catch (Exception ex) {
		}
	}

	public final void refresh() throws IOException {
		this.serverInfo.refresh();
	}

	public final void sendToServer(final Player player) {
		// The payload is the Connect subchannel followed by the target name; it needs the outgoing
		// BungeeCord channel that SkyWars registers in setup.
		final ByteArrayDataOutput out = ByteStreams.newDataOutput();
		out.writeUTF("Connect");
		out.writeUTF(bungeeName);
		player.sendPluginMessage(SkyWars.getInstance(), "BungeeCord", out.toByteArray());
	}

	public final boolean connected() {
		// True when this entry's host and port equal this server's own IP and port string.
		return (Bukkit.getIp() + ":" + Bukkit.getPort()).equals(this.host + ':' + this.port);
	}

	public final int getOnlineCount() {
		return this.serverInfo.getPlayerCount();
	}

	public final int getMaxPlayers() {
		return this.serverInfo.getMax();
	}

	public final ServerPinger getServerInfo() {
		return this.serverInfo;
	}
	
	public final String getServerName() {
		return this.bungeeName;
	}
	
	public final boolean isFull() {
		return this.serverInfo.getPlayerCount() >= this.serverInfo.getMax();
	}

	@Override
	public final int getCurrentPlayers() {
		return this.serverInfo.getPlayerCount();
	}

	@Override
	public final int getCapacity() {
		return this.serverInfo.getMax();
	}

	/**
	 * BungeeServer adds further conditions on top of this not-full check.
	 */
	@Override
	public boolean isJoinable() {
		return !isFull();
	}

	public static Map<Integer, Lobby> lobbies = new HashMap<>();
	
	private static List<BungeeServer> servers = new ArrayList<>();

	private static LeastLoadedCollection<Lobby> lobbySelector = new LeastLoadedCollection<>();

	private static MostLoadedCollection<BungeeServer> soloSelector = new MostLoadedCollection<>();

	private static MostLoadedCollection<BungeeServer> teamSelector = new MostLoadedCollection<>();

	public static void loadLobbies() {
		final ConfigFile cu = ConfigFile.getConfig("lobbies");
		// Ids start at 10 and rise only for entries that parse, so a bad line leaves no gap.
		int id = 10;
		for (String str : cu.getStringList("lobbies")) {
			try {
				lobbies.put(id, new Lobby(str));
				lobbySelector.put(lobbies.get(id).bungeeName, lobbies.get(id));
				id++;
			} catch (Exception e) {
				SkyWars.LOGGER.log(Level.WARNING, "Falha ao criar Lobby pela String \"" + str + "\"", e);
			}
		}
		final FileConfiguration config = SkyWars.getInstance().getConfig();
		final List<String> rooms = config.getStringList("rooms");
		// Room servers are tracked on LOBBY and ROOM servers but not on MULTIARENA.
		if (SkyWars.getServerType() != ServerType.MULTIARENA) {
			for (final String serialized : rooms) {
				servers.add(new BungeeServer(serialized));
			}
		}
		new BukkitRunnable() {

			@Override
			public void run() {
				// Runs off the main thread every 40 ticks and pings each room in turn.
				if (SkyWars.getServerType() != ServerType.MULTIARENA) {
					for (final BungeeServer server : servers) {
						try {
							server.refresh();
							final String string = StringUtil.stripColors(server.getServerInfo().getMotd());
							// The MOTD, with colours stripped, is read as "map, state, mode":
							// "Forest, WAITING, solo" gives map "Forest", state "WAITING" and mode
							// "solo". With fewer than three parts, all three are empty.
							final String map = string.equals("INVALID") || string.split(", ").length < 3 ? "" : string.split(", ")[0];
							final String state = string.equals("INVALID") || string.split(", ").length < 3 ? "" : string.split(", ")[1];
							final String mode = string.equals("INVALID") || string.split(", ").length < 3 ? "" : string.split(", ")[2];
							if (string.equals("INVALID")) {
								continue;
							}
							// An empty or unknown state makes valueOf throw, which lands in the
							// catch below and marks the server not joinable.
							server.setState(ArenaState.valueOf(state));
							// The stored flag is recomputed on every ping from the new state and
							// player count.
							server.setJoinable(!server.isInProgress() && !server.isFull());
							if (mode.equalsIgnoreCase(ArenaMode.SOLO.getName())) {
								// A server enters a selector and gets its map name only on its
								// first valid ping. Later pings update state and joinability but
								// not the map or the mode it was filed under.
								if (Lobby.soloSelector.get(server.getServerName()) == null) {
									server.setMapName(map);
									Lobby.soloSelector.put(server.getServerName(), server);
								}
								continue;
							}
							if (mode.equalsIgnoreCase(ArenaMode.TEAM.getName())) {
								if (Lobby.teamSelector.get(server.getServerName()) == null) {
									server.setMapName(map);
									Lobby.teamSelector.put(server.getServerName(), server);
								}
							}
						} catch (Exception ex) {
							// Any failure, from the ping or from parsing, leaves the server listed
							// but unjoinable until a later ping succeeds.
							server.setJoinable(false);
						}
					}
				}
			}
		}.runTaskTimerAsynchronously(SkyWars.getInstance(), 0, 40);
	}
	
	public static void joinLobby(Account account) {
		final Lobby lobby;
		// Saves both accounts before the transfer so the target server can load current data; with
		// no joinable lobby nothing happens.
		if ((lobby = lobbySelector.selectBest()) != null) {
			account.save();
			account.getBukkitAccount().save();
			lobby.sendToServer(account.getPlayer());
		}
	}
	
	private static void joinServer(Account account, ArenaMode mode) {
		final BungeeServer server;
		if ((server = mode == ArenaMode.SOLO ? soloSelector.selectBest() : teamSelector.selectBest()) != null) {
			account.save();
			account.getBukkitAccount().save();
			server.sendToServer(account.getPlayer());
		}
	}
	
	public static BungeeServer findSoloServer() {
		return soloSelector.selectBest();
	}
	
	public static BungeeServer findTeamServer() {
		return teamSelector.selectBest();
	}
	
	public static int countWaitingPlayers(ArenaMode mode) {
		int count = 0;
		for (final BungeeServer server : mode == ArenaMode.SOLO ? soloSelector.getList() : teamSelector.getList()) {
			// Not in progress means the state is WAITING.
			if (!server.isInProgress()) {
				count += server.getCurrentPlayers();
			}
		}
		return count;
	}
	
	public static int countInProgressPlayers(ArenaMode mode) {
		int count = 0;
		for (final BungeeServer server : mode == ArenaMode.SOLO ? soloSelector.getList() : teamSelector.getList()) {
			if (server.isInProgress()) {
				count += server.getCurrentPlayers();
			}
		}
		return count;
	}
	
	private static Map<ArenaMode, Map<String, List<BungeeServer>>> serversByMode = new HashMap<>();
	
	public static Map<String, List<BungeeServer>> groupServersByMode(final ArenaMode mode) {
		// The map is cached per mode and returned itself, so each call overwrites what earlier
		// callers were handed.
		Map<String, List<BungeeServer>> result = serversByMode.get(mode);
		
		if (result == null) {
			result = new HashMap<>();
			serversByMode.put(mode, result);
		}
		
		// Replacing values of existing keys is not a structural change, so it is allowed during
		// this iteration; maps seen before start again with empty lists.
		for (String str : result.keySet()) {
			result.put(str, new ArrayList<>());
		}
		
		for (final BungeeServer server : mode == ArenaMode.SOLO ? soloSelector.getList() : teamSelector.getList()) {
			List<BungeeServer> list;
			
			// Every map gets a key even when none of its servers is joinable, so callers see such
			// maps with an empty list.
			if ((list = result.get(server.getMapName())) == null) {
				list = new ArrayList<>();
				result.put(server.getMapName(), list);
			}
			
			if (server.isJoinable()) {
				list.add(server);
			}
		}
		
		return result;
	}
}
