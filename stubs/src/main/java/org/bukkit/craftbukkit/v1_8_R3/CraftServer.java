/* Stand-in for CraftBukkit 1.8 (v1_8_R3): the server. It holds the players, the worlds, the plug-in
   manager (event bus), the command map and the tick-driven scheduler; loads plug-ins (built-in stand-ins
   listed in builtin-plugins.txt, then plugins/*.jar by plugin.yml, in depend order); answers the server-list
   ping on its port; and runs console lines (the grammar is at the top of org.bukkit.craftbukkit.Main).

   In-process use (tests):
     CraftServer server = CraftServer.start(rootFolder);   // root holds server.properties, plugins/
     JavaPlugin p = server.loadPlugin(getClass().getClassLoader());   // plugin.yml on the class path; onLoad ran
     server.enablePlugin(p);                               // onEnable
     server.console("@join bob op");                       // one console line, run synchronously
     server.player("bob").received                         // what bob received ("kind: text")
     server.console("@tick 20");                           // or server.tick(20)
     server.stop();                                        // disables plug-ins, closes the ping port */
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_8_R3.command.CraftCommandMap;
import org.bukkit.craftbukkit.v1_8_R3.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.scheduler.CraftScheduler;
import org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftScoreboardManager;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.InvalidDescriptionException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLogger;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.plugin.messaging.StandardMessenger;
import org.bukkit.scoreboard.ScoreboardManager;

public class CraftServer implements Server {
    private final File root;
    private final Properties properties = new Properties();
    private final SimplePluginManager pluginManager = new SimplePluginManager(this);
    private final CraftScheduler scheduler = new CraftScheduler();
    private final CraftCommandMap commandMap = new CraftCommandMap(this);
    private final StandardMessenger messenger = new StandardMessenger();
    private final CraftConsoleCommandSender console = new CraftConsoleCommandSender(this);
    private final Logger logger = new PluginLogger("Server");
    private final List<CraftPlayer> players = new ArrayList<CraftPlayer>();
    private final Map<String, CraftPlayer> everyPlayer = new LinkedHashMap<String, CraftPlayer>();
    private final Map<String, World> worlds = new LinkedHashMap<String, World>();
    private final List<Plugin> loadOrder = new ArrayList<Plugin>();
    private final Thread primaryThread = Thread.currentThread();
    private ScoreboardManager scoreboardManager;
    private PingListener pingListener;
    private int boundPort = -1;
    private boolean restartRequested;
    private final Spigot spigot = new Spigot() {
        @Override
        public void restart() {
            restartRequested = true;
            super.restart();
        }
    };

    public CraftServer(File root) {
        this.root = root.getAbsoluteFile();
        File props = new File(this.root, "server.properties");
        if (props.isFile()) {
            try {
                InputStream in = new FileInputStream(props);
                try {
                    properties.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException ex) {
                System.out.println("[Server] Cannot read " + props + ": " + ex);
            }
        }
    }

    // ------------------------------------------------------------------ start and stop

    /**
     * Starts a server in root: sets it as Bukkit's server, loads the built-in stand-in plug-ins and the jars
     * of root/plugins, creates the default world (level-name), enables the plug-ins and opens the ping port.
     */
    public static CraftServer start(File root) {
        HandlerList.unregisterAll();
        CraftServer server = new CraftServer(root);
        Bukkit.setServer(server);
        server.scoreboardManager = new CraftScoreboardManager();
        server.loadBuiltinPlugins();
        server.loadPluginFolder();
        // All plug-ins are enabled once, after the default world exists; CraftBukkit enables
        // plug-ins whose plugin.yml says load: STARTUP before loading worlds, and the rest after.
        server.getDefaultWorld();
        for (Plugin plugin : new ArrayList<Plugin>(server.loadOrder)) {
            server.pluginManager.enablePlugin(plugin);
        }
        server.startPing();
        server.scheduler.drainAsync();
        System.out.println("[Server] Done: " + server.loadOrder.size() + " plug-ins, port " + server.getPort());
        return server;
    }

    /** Disables the plug-ins (in reverse load order), cancels all tasks and closes the ping port. */
    public void stop() {
        pluginManager.disablePlugins();
        scheduler.cancelAllTasks();
        if (pingListener != null) {
            pingListener.close();
            pingListener = null;
        }
        System.out.println("[Server] Stopped");
    }

    private void startPing() {
        int port = Integer.parseInt(properties.getProperty("server-port", "25565").trim());
        try {
            pingListener = new PingListener(this, port);
            boundPort = pingListener.getPort();
            System.out.println("[Server] Listening for server-list pings on 127.0.0.1:" + boundPort);
        } catch (IOException ex) {
            System.out.println("[Server] Cannot listen on port " + port + ": " + ex);
        }
    }

    public CraftCommandMap getCommandMap() {
        return commandMap;
    }

    // ------------------------------------------------------------------ plug-in loading

    private void loadBuiltinPlugins() {
        try {
            Enumeration<URL> lists = CraftServer.class.getClassLoader().getResources("builtin-plugins.txt");
            Set<String> seen = new LinkedHashSet<String>();
            while (lists.hasMoreElements()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(lists.nextElement().openStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    int eq = line.indexOf('=');
                    if (line.length() == 0 || line.startsWith("#") || eq < 0) {
                        continue;
                    }
                    String name = line.substring(0, eq).trim();
                    String main = line.substring(eq + 1).trim();
                    if (!seen.add(name)) {
                        continue;
                    }
                    try {
                        Class.forName(main, false, CraftServer.class.getClassLoader());
                    } catch (ClassNotFoundException ex) {
                        continue;
                    }
                    PluginDescriptionFile desc = new PluginDescriptionFile(name, "1.0", main);
                    load(desc, CraftServer.class.getClassLoader(), false);
                }
                in.close();
            }
        } catch (IOException ex) {
            System.out.println("[Server] Cannot read builtin-plugins.txt: " + ex);
        }
    }

    private void loadPluginFolder() {
        File dir = new File(root, "plugins");
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        Map<String, File> jars = new LinkedHashMap<String, File>();
        Map<String, PluginDescriptionFile> descs = new LinkedHashMap<String, PluginDescriptionFile>();
        for (File f : files) {
            if (!f.isFile() || !f.getName().endsWith(".jar")) {
                continue;
            }
            try {
                PluginDescriptionFile desc = readDescription(f);
                jars.put(desc.getName(), f);
                descs.put(desc.getName(), desc);
            } catch (Exception ex) {
                System.out.println("[Server] Could not load '" + f + "': " + ex.getMessage());
            }
        }
        // depend order: a plug-in loads after the plug-ins it depends on (hard or soft) among these jars
        List<String> order = new ArrayList<String>();
        boolean progress = true;
        while (progress && order.size() < descs.size()) {
            progress = false;
            for (PluginDescriptionFile desc : descs.values()) {
                if (order.contains(desc.getName())) {
                    continue;
                }
                boolean ready = true;
                // Only depend and softdepend order the jars; loadbefore from plugin.yml is not
                // consulted here, unlike in Bukkit's plug-in manager.
                List<String> deps = new ArrayList<String>(desc.getDepend());
                deps.addAll(desc.getSoftDepend());
                for (String dep : deps) {
                    if (descs.containsKey(dep) && !order.contains(dep)) {
                        ready = false;
                    }
                }
                if (ready) {
                    order.add(desc.getName());
                    progress = true;
                }
            }
        }
        for (String name : descs.keySet()) {
            if (!order.contains(name)) {
                System.out.println("[Server] Circular dependency for " + name + "; loading it anyway");
                order.add(name);
            }
        }
        for (String name : order) {
            PluginDescriptionFile desc = descs.get(name);
            String missing = null;
            for (String dep : desc.getDepend()) {
                if (pluginManager.getPlugin(dep) == null) {
                    missing = dep;
                }
            }
            if (missing != null) {
                System.out.println("[Server] Could not load '" + jars.get(name) + "': Unknown dependency " + missing);
                continue;
            }
            try {
                load(desc, newJarLoader(jars.get(name)), true);
            } catch (Exception ex) {
                System.out.println("[Server] Could not load '" + jars.get(name) + "'");
                ex.printStackTrace(System.out);
            }
        }
    }

    private static PluginDescriptionFile readDescription(File jar) throws IOException, InvalidDescriptionException {
        JarFile jarFile = new JarFile(jar);
        try {
            JarEntry entry = jarFile.getJarEntry("plugin.yml");
            if (entry == null) {
                throw new InvalidDescriptionException("Jar does not contain plugin.yml");
            }
            InputStream in = jarFile.getInputStream(entry);
            try {
                return new PluginDescriptionFile(in);
            } finally {
                in.close();
            }
        } finally {
            jarFile.close();
        }
    }

    private static ClassLoader newJarLoader(File jar) throws IOException {
        return new URLClassLoader(new URL[] { jar.toURI().toURL() }, CraftServer.class.getClassLoader());
    }

    /** Builds the main class, registers the plug-in, runs onLoad. Returns null when it fails (printed). */
    private JavaPlugin load(PluginDescriptionFile desc, ClassLoader loader, boolean ownLoader) {
        JavaPlugin plugin;
        try {
            plugin = JavaPluginLoader.create(this, desc, new File(new File(root, "plugins"), desc.getName()), loader, ownLoader);
        } catch (Throwable ex) {
            System.out.println("[Server] Could not load plug-in " + desc.getName() + " (" + desc.getMain() + ")");
            ex.printStackTrace(System.out);
            return null;
        }
        pluginManager.addPlugin(plugin);
        loadOrder.add(plugin);
        System.out.println("[Server] Loading " + desc.getFullName());
        try {
            plugin.onLoad();
        } catch (Throwable ex) {
            System.out.println("[Server] Error initializing " + desc.getFullName());
            ex.printStackTrace(System.out);
        }
        return plugin;
    }

    /**
     * Loads a plug-in whose classes are on this class loader, from its plugin.yml resource (tests, in process).
     * onLoad runs; the plug-in is not enabled (see enablePlugin).
     */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        return loadPlugin(loader, "plugin.yml");
    }

    public JavaPlugin loadPlugin(ClassLoader loader, String pluginYmlResource) throws Exception {
        URL url = loader.getResource(pluginYmlResource);
        if (url == null) {
            throw new InvalidDescriptionException(pluginYmlResource + " not found on the class path");
        }
        InputStream in = url.openStream();
        PluginDescriptionFile desc;
        try {
            desc = new PluginDescriptionFile(in);
        } finally {
            in.close();
        }
        return load(desc, loader, false);
    }

    /** Enables a loaded plug-in (onEnable). */
    public void enablePlugin(Plugin plugin) {
        pluginManager.enablePlugin(plugin);
        scheduler.drainAsync();
    }

    // ------------------------------------------------------------------ Server

    @Override
    public String getName() {
        return "CraftBukkit";
    }

    @Override
    public String getVersion() {
        return "git-Bukkit-stand-in (MC: 1.8.8)";
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A copy taken at call time; CraftBukkit returns an unmodifiable view that follows later
        // joins and quits.
        return Collections.unmodifiableList(new ArrayList<CraftPlayer>(players));
    }

    @Override
    public int getMaxPlayers() {
        return Integer.parseInt(properties.getProperty("max-players", "20").trim());
    }

    @Override
    public int getPort() {
        return boundPort >= 0 ? boundPort : Integer.parseInt(properties.getProperty("server-port", "25565").trim());
    }

    @Override
    public String getIp() {
        return properties.getProperty("server-ip", "");
    }

    @Override
    public String getServerName() {
        return properties.getProperty("server-name", "Unknown Server");
    }

    @Override
    public String getMotd() {
        return properties.getProperty("motd", "A Minecraft Server");
    }

    @Override
    public int broadcastMessage(String message) {
        // Reaches every online player whatever their permissions, and counts only them;
        // CraftBukkit sends only to subscribers holding bukkit.broadcast.user and returns how many
        // got it.
        System.out.println("[Server] broadcast: " + message);
        for (CraftPlayer p : new ArrayList<CraftPlayer>(players)) {
            p.sendMessage(message);
        }
        return players.size();
    }

    @Override
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) {
            return found;
        }
        String lowerName = name.toLowerCase();
        int delta = Integer.MAX_VALUE;
        for (Player player : players) {
            if (player.getName().toLowerCase().startsWith(lowerName)) {
                int curDelta = player.getName().length() - lowerName.length();
                if (curDelta < delta) {
                    found = player;
                    delta = curDelta;
                }
            }
        }
        return found;
    }

    @Override
    public Player getPlayerExact(String name) {
        for (CraftPlayer p : players) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public Player getPlayer(UUID id) {
        for (CraftPlayer p : players) {
            if (p.getUniqueId().equals(id)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayerExact(name);
        if (online != null) {
            return online;
        }
        // The name is never resolved through a profile lookup; CraftBukkit asks its user cache
        // first and uses this name-based UUID only when that fails.
        CraftPlayer known = everyPlayer.get(name.toLowerCase());
        return known != null ? known : new CraftOfflinePlayer(this, name, offlineUUID(name));
    }

    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StandardMessenger getMessenger() {
        return messenger;
    }

    @Override
    public List<World> getWorlds() {
        return new ArrayList<World>(worlds.values());
    }

    /** The first world (level-name of server.properties, default "world"), created when missing. */
    public World getDefaultWorld() {
        if (worlds.isEmpty()) {
            createWorld(new WorldCreator(properties.getProperty("level-name", "world").trim()));
        }
        return worlds.values().iterator().next();
    }

    @Override
    public World createWorld(WorldCreator creator) {
        World world = getWorld(creator.name());
        if (world != null) {
            return world;
        }
        // No WorldInitEvent or WorldLoadEvent is fired here; CraftBukkit calls both when it
        // creates a world.
        world = new CraftWorld(this, creator.name());
        worlds.put(creator.name().toLowerCase(), world);
        System.out.println("[Server] Preparing level \"" + creator.name() + "\"");
        return world;
    }

    @Override
    public boolean unloadWorld(String name, boolean save) {
        return unloadWorld(getWorld(name), save);
    }

    @Override
    public boolean unloadWorld(World world, boolean save) {
        // No WorldUnloadEvent is fired, so plug-ins cannot cancel the unload as they can in
        // CraftBukkit.
        if (world == null || world == getDefaultWorld() || !world.getPlayers().isEmpty()) {
            return false;
        }
        if (save) {
            world.save();
        }
        worlds.remove(world.getName().toLowerCase());
        return true;
    }

    @Override
    public World getWorld(String name) {
        return worlds.get(name.toLowerCase());
    }

    @Override
    public World getWorld(UUID uid) {
        for (World w : worlds.values()) {
            if (w.getUID().equals(uid)) {
                return w;
            }
        }
        return null;
    }

    @Override
    public File getWorldContainer() {
        return root;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandMap.dispatch(sender, commandLine)) {
            return true;
        }
        sender.sendMessage(sender instanceof Player ? "Unknown command. Type \"/help\" for help." : "Unknown command. Type \"help\" for help.");
        return false;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type) {
        return new CraftInventory(owner, type);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        return new CraftInventory(owner, type, title);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size) {
        return new CraftInventory(owner, size, InventoryType.CHEST.getDefaultTitle());
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new CraftInventory(owner, size, title);
    }

    @Override
    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    @Override
    public Spigot spigot() {
        return spigot;
    }

    // ------------------------------------------------------------------ players

    /** Every player that joined since the start, online or not (to read what they received). */
    public CraftPlayer player(String name) {
        return everyPlayer.get(name.toLowerCase());
    }

    /**
     * A client connects: PlayerLoginEvent (a disallow kicks at once), then the player goes online at the
     * default world's spawn and PlayerJoinEvent fires; the join message goes to every player.
     * Returns the player, or null when refused.
     */
    public CraftPlayer join(String name, boolean op) {
        if (getPlayerExact(name) != null) {
            System.out.println("[Server] " + name + " is already online");
            return null;
        }
        CraftPlayer player = everyPlayer.get(name.toLowerCase());
        if (player == null) {
            player = new CraftPlayer(this, name);
            everyPlayer.put(name.toLowerCase(), player);
        }
        player.setOp(op);
        player.teleport(getDefaultWorld().getSpawnLocation());
        // Only PlayerLoginEvent precedes the join; CraftBukkit fires AsyncPlayerPreLoginEvent
        // before it.
        PlayerLoginEvent login = new PlayerLoginEvent(player, "localhost", InetAddress.getLoopbackAddress());
        if (players.size() >= getMaxPlayers()) {
            login.disallow(PlayerLoginEvent.Result.KICK_FULL, "The server is full!");
        }
        pluginManager.callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            player.receive("kick", login.getKickMessage());
            player.disconnect();
            return null;
        }
        players.add(player);
        System.out.println("[Server] " + name + " logged in");
        PlayerJoinEvent join = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game.");
        pluginManager.callEvent(join);
        if (join.getJoinMessage() != null && join.getJoinMessage().length() > 0) {
            broadcastMessage(join.getJoinMessage());
        }
        return player;
    }

    /** A client disconnects: its open inventory closes, PlayerQuitEvent fires, the player goes offline. */
    public void quit(CraftPlayer player) {
        quit(player, ChatColor.YELLOW + player.getName() + " left the game.");
    }

    private void quit(CraftPlayer player, String message) {
        if (!players.contains(player)) {
            return;
        }
        player.closeInventory();
        PlayerQuitEvent quit = new PlayerQuitEvent(player, message);
        pluginManager.callEvent(quit);
        players.remove(player);
        player.disconnect();
        System.out.println("[Server] " + player.getName() + " lost connection");
        if (quit.getQuitMessage() != null && quit.getQuitMessage().length() > 0) {
            broadcastMessage(quit.getQuitMessage());
        }
    }

    /** Player.kickPlayer: PlayerKickEvent (cancel keeps the player), the kick reaches the client, then quit. */
    public void kickPlayer(CraftPlayer player, String reason) {
        if (!players.contains(player)) {
            return;
        }
        PlayerKickEvent kick = new PlayerKickEvent(player, reason, ChatColor.YELLOW + player.getName() + " left the game.");
        pluginManager.callEvent(kick);
        if (kick.isCancelled()) {
            return;
        }
        player.receive("kick", kick.getReason());
        quit(player, kick.getLeaveMessage());
    }

    /** A player sends a command line (with or without the leading '/'): PlayerCommandPreprocessEvent, then the command. */
    public void playerCommand(CraftPlayer player, String line) {
        String message = line.startsWith("/") ? line : "/" + line;
        PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        System.out.println("[Server] " + player.getName() + " issued server command: " + event.getMessage());
        dispatchCommand(event.getPlayer(), event.getMessage().substring(1));
    }

    /** A player chats: AsyncPlayerChatEvent, then String.format(format, displayName, message) to each recipient. */
    public void chat(CraftPlayer player, String text) {
        if (text.startsWith("/")) {
            playerCommand(player, text);
            return;
        }
        // Marked asynchronous but called on the caller's thread; CraftBukkit fires it off the main
        // thread for a real client.
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, player, text, new LinkedHashSet<Player>(players));
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        String formatted = String.format(event.getFormat(), event.getPlayer().getDisplayName(), event.getMessage());
        System.out.println("[Server] chat: " + formatted);
        for (Player recipient : event.getRecipients()) {
            recipient.sendMessage(formatted);
        }
    }

    /** Deals damage as the server does: the event, then (unless cancelled) health goes down; at 0 the entity dies. */
    public void damage(Entity target, EntityDamageEvent event) {
        pluginManager.callEvent(event);
        if (event.isCancelled() || !(target instanceof LivingEntity)) {
            return;
        }
        LivingEntity living = (LivingEntity) target;
        double health = Math.max(0, living.getHealth() - event.getFinalDamage());
        living.setHealth(health);
        if (health <= 0) {
            die(living);
        }
    }

    /** Death: PlayerDeathEvent (drops = inventory; cleared unless kept), death message to all; a player still dead afterwards respawns at the default world's spawn. */
    public void die(LivingEntity entity) {
        if (entity instanceof CraftPlayer) {
            CraftPlayer player = (CraftPlayer) entity;
            List<ItemStack> drops = new ArrayList<ItemStack>();
            for (ItemStack item : player.getInventory().getContents()) {
                if (item != null && item.getType() != Material.AIR) {
                    drops.add(item);
                }
            }
            PlayerDeathEvent event = new PlayerDeathEvent(player, drops, 0, player.getName() + " died");
            pluginManager.callEvent(event);
            if (event.getDeathMessage() != null && event.getDeathMessage().length() > 0) {
                broadcastMessage(event.getDeathMessage());
            }
            if (!event.getKeepInventory()) {
                player.getInventory().clear();
            }
            // The respawn is immediate and fires no PlayerRespawnEvent; in CraftBukkit the client
            // asks to respawn, and that event can choose the location.
            if (player.getHealth() <= 0) {
                player.setHealth(player.getMaxHealth());
                player.teleport(getDefaultWorld().getSpawnLocation());
                System.out.println("[Server] " + player.getName() + " respawned");
            }
        } else {
            pluginManager.callEvent(new EntityDeathEvent(entity, new ArrayList<ItemStack>(), 0));
            entity.remove();
        }
    }

    /** An entity by name: an online player, else an entity whose custom name (colours stripped), UUID or id matches; the player's world first. */
    public Entity findEntity(World first, String name) {
        Player p = getPlayerExact(name);
        if (p != null) {
            return p;
        }
        List<World> search = new ArrayList<World>();
        if (first != null) {
            search.add(first);
        }
        for (World w : worlds.values()) {
            if (w != first) {
                search.add(w);
            }
        }
        for (World w : search) {
            for (Entity e : w.getEntities()) {
                String custom = e.getCustomName();
                if ((custom != null && (custom.equals(name) || ChatColor.stripColor(custom).equals(name)))
                    || e.getUniqueId().toString().equals(name) || String.valueOf(e.getEntityId()).equals(name)) {
                    return e;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ console

    /** Advances the clock n ticks (n = 0 only runs the async tasks that are due). */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            scheduler.tick();
            updateSidebars();
        }
        scheduler.drainAsync();
        updateSidebars();
    }

    /** Prints each online player's sidebar when it changed (after each console line and tick). */
    private void updateSidebars() {
        for (CraftPlayer p : new ArrayList<CraftPlayer>(players)) {
            p.updateSidebar();
        }
    }

    /** Runs one console line (grammar: org.bukkit.craftbukkit.Main), then the async tasks it queued. */
    public void console(String line) {
        line = line.trim();
        if (line.length() == 0 || line.startsWith("#")) {
            return;
        }
        try {
            if (line.startsWith("@")) {
                clientLine(line);
            } else {
                dispatchCommand(console, line.startsWith("/") ? line.substring(1) : line);
            }
        } catch (Throwable ex) {
            System.out.println("[Server] Error in console line '" + line + "': " + ex);
            ex.printStackTrace(System.out);
        }
        scheduler.drainAsync();
        updateSidebars();
    }

    private void clientLine(String line) {
        String[] a = line.split(" +");
        String what = a[0].substring(1).toLowerCase();
        if (what.equals("tick")) {
            tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            return;
        }
        if (what.equals("weather") && a.length > 2) {
            World world = getWorld(a[1]);
            if (world == null) {
                System.out.println("[Server] @weather: no world " + a[1]);
                return;
            }
            WeatherChangeEvent event = new WeatherChangeEvent(world, a[2].equalsIgnoreCase("storm"));
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                world.setStorm(event.toWeatherState());
            }
            return;
        }
        if (a.length < 2) {
            System.out.println("[Server] " + a[0] + ": player name missing");
            return;
        }
        if (what.equals("join")) {
            join(a[1], a.length > 2 && a[2].equalsIgnoreCase("op"));
            return;
        }
        CraftPlayer player = (CraftPlayer) getPlayerExact(a[1]);
        if (player == null) {
            System.out.println("[Server] " + a[0] + ": no player " + a[1] + " online");
            return;
        }
        String rest = rest(line, 2);
        if (what.equals("quit")) {
            quit(player);
        } else if (what.equals("perm")) {
            player.addPermission(a[2]);
        } else if (what.equals("cmd")) {
            playerCommand(player, rest);
        } else if (what.equals("chat")) {
            chat(player, rest);
        } else if (what.equals("click")) {
            click(player, Integer.parseInt(a[2]), a.length > 3 ? a[3].toLowerCase() : "left");
        } else if (what.equals("close")) {
            player.closeInventory();
        } else if (what.equals("use")) {
            use(player, a);
        } else if (what.equals("hit")) {
            hit(player, a);
        } else if (what.equals("break")) {
            Block block = player.getWorld().getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
            BlockBreakEvent event = new BlockBreakEvent(block, player);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                // No items or experience drop here; CraftBukkit breaks the block as the game does,
                // dropping those for a survival player.
                block.setType(Material.AIR);
            }
        } else if (what.equals("place")) {
            Block block = player.getWorld().getBlockAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]));
            int oldId = block.getTypeId();
            byte oldData = block.getData();
            Material material = Material.matchMaterial(a[5]);
            block.setType(material);
            BlockPlaceEvent event = new BlockPlaceEvent(block, player, new ItemStack(material));
            pluginManager.callEvent(event);
            // The player's hand is left unchanged either way; CraftBukkit uses up the placed item
            // from a survival player's hand.
            if (event.isCancelled() || !event.canBuild()) {
                block.setTypeIdAndData(oldId, oldData, false);
            }
        } else if (what.equals("damage")) {
            damage(player, new EntityDamageEvent(player, DamageCause.valueOf(a[2].toUpperCase()), Double.parseDouble(a[3])));
        } else if (what.equals("void")) {
            damage(player, new EntityDamageEvent(player, DamageCause.VOID, 4.0));
        } else if (what.equals("kill")) {
            if (a.length > 3 && a[2].equalsIgnoreCase("by")) {
                Entity killer = findEntity(player.getWorld(), a[3]);
                if (killer == null) {
                    System.out.println("[Server] @kill: no entity " + a[3]);
                    return;
                }
                damage(player, new EntityDamageByEntityEvent(killer, player, DamageCause.ENTITY_ATTACK, player.getHealth()));
            } else {
                player.setHealth(0);
                die(player);
            }
        } else if (what.equals("move")) {
            World world = a.length > 5 ? getWorld(a[5]) : player.getWorld();
            Location from = player.getLocation();
            Location to = new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), from.getYaw(), from.getPitch());
            PlayerMoveEvent event = new PlayerMoveEvent(player, from, to);
            pluginManager.callEvent(event);
            player.teleport(event.isCancelled() ? event.getFrom() : event.getTo());
        } else if (what.equals("world")) {
            World world = getWorld(a[2]);
            if (world == null) {
                System.out.println("[Server] @world: no world " + a[2]);
                return;
            }
            player.teleport(world.getSpawnLocation());
        } else if (what.equals("hold")) {
            player.getInventory().setHeldItemSlot(Integer.parseInt(a[2]));
        } else if (what.equals("give")) {
            String[] spec = a[2].split(":");
            ItemStack item = new ItemStack(Material.matchMaterial(spec[0]), a.length > 3 ? Integer.parseInt(a[3]) : 1,
                spec.length > 1 ? Short.parseShort(spec[1]) : (short) 0);
            player.getInventory().addItem(item);
        } else if (what.equals("drop")) {
            ItemStack hand = player.getItemInHand();
            if (hand == null || hand.getType() == Material.AIR) {
                return;
            }
            org.bukkit.entity.Item drop = player.getWorld().dropItem(player.getLocation(), hand);
            PlayerDropItemEvent event = new PlayerDropItemEvent(player, drop);
            pluginManager.callEvent(event);
            if (event.isCancelled()) {
                drop.remove();
            } else {
                player.setItemInHand(null);
            }
        } else if (what.equals("food")) {
            FoodLevelChangeEvent event = new FoodLevelChangeEvent(player, Integer.parseInt(a[2]));
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                player.setFoodLevel(event.getFoodLevel());
            }
        } else {
            System.out.println("[Server] Unknown client line: " + line);
        }
    }

    private static String rest(String line, int skipWords) {
        String s = line.trim();
        for (int i = 0; i < skipWords; i++) {
            int sp = s.indexOf(' ');
            if (sp < 0) {
                return "";
            }
            s = s.substring(sp + 1).trim();
        }
        return s;
    }

    private void click(CraftPlayer player, int rawSlot, String how) {
        InventoryView view = player.getOpenInventory();
        ClickType click = how.equals("right") ? ClickType.RIGHT : how.equals("shift") ? ClickType.SHIFT_LEFT : ClickType.LEFT;
        InventoryAction action = click == ClickType.SHIFT_LEFT ? InventoryAction.MOVE_TO_OTHER_INVENTORY
            : click == ClickType.RIGHT ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL;
        int topSize = view.getTopInventory().getSize();
        SlotType type = rawSlot >= topSize + 27 ? SlotType.QUICKBAR : SlotType.CONTAINER;
        pluginManager.callEvent(new InventoryClickEvent(view, type, rawSlot, click, action));
    }

    private void use(CraftPlayer player, String[] a) {
        String target = a.length > 2 ? a[2].toLowerCase() : "air";
        if (target.equals("block")) {
            Block block = player.getWorld().getBlockAt(Integer.parseInt(a[3]), Integer.parseInt(a[4]), Integer.parseInt(a[5]));
            call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, player.getItemInHand(), block, BlockFace.UP));
        } else if (target.equals("entity")) {
            Entity entity = findEntity(player.getWorld(), a[3]);
            if (entity == null) {
                System.out.println("[Server] @use: no entity " + a[3]);
                return;
            }
            call(new PlayerInteractAtEntityEvent(player, entity));
        } else {
            call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getItemInHand(), null, null));
        }
    }

    private void hit(CraftPlayer player, String[] a) {
        String target = a.length > 2 ? a[2].toLowerCase() : "air";
        if (target.equals("block")) {
            Block block = player.getWorld().getBlockAt(Integer.parseInt(a[3]), Integer.parseInt(a[4]), Integer.parseInt(a[5]));
            call(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, player.getItemInHand(), block, BlockFace.UP));
        } else if (target.equals("entity")) {
            Entity entity = findEntity(player.getWorld(), a[3]);
            if (entity == null) {
                System.out.println("[Server] @hit: no entity " + a[3]);
                return;
            }
            double amount = a.length > 4 ? Double.parseDouble(a[4]) : 1.0;
            damage(entity, new EntityDamageByEntityEvent(player, entity, DamageCause.ENTITY_ATTACK, amount));
        } else {
            call(new PlayerInteractEvent(player, Action.LEFT_CLICK_AIR, player.getItemInHand(), null, null));
        }
    }

    private void call(Event event) {
        pluginManager.callEvent(event);
    }
}
