/*
 * Plugin entry point. The constructor records the singleton. onEnable checks credentials, picks a
 * version-specific backend, starts the database and holograms and registers the BungeeCord
 * channel. onDisable saves and destroys accounts, boards, deliverers, boxes and NPCs, closes the
 * database and cancels tasks. validInit becomes true only when onEnable reaches its end, and
 * onDisable runs its cleanup only in that case, so an enable that stopped early skips every
 * shutdown step. getArenaManager hands out the hologram-backed account manager.
 */
package me.welmetec.skywars;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

public class SkyWars extends JavaPlugin
{

    /**
     * Set in the constructor and cleared at the end of onDisable, so getInstance() returns null
     * after the plugin is disabled.
     */
    private static SkyWars instance;
    public static boolean validInit;
    /**
     * True when a plugin named TCash is loaded; checked once during enable.
     */
    public static boolean tcash;
    /**
     * Fixed at MULTIARENA, the only ServerType constant, so every multi-arena branch below is
     * taken.
     */
    private static ServerType serverType = ServerType.MULTIARENA;
    public final static PrefixedLogger LOGGER = new PrefixedLogger("TSkyWars");

    public SkyWars()
    {
        SkyWars.instance = this;
    }

    @Override
    public void onEnable()
    {
        this.saveDefaultConfig();
        
        String username = SkyWars.instance.getConfig().getString("username");
        String password = SkyWars.instance.getConfig().getString("password");
        // Combines the configured username and password with a fixed name built from a byte array.
        // isPremium(true) decides whether enabling continues.
        Credentials credentials = new Credentials(username, password, new String(new byte[] { 84, 97, 108, 111, 110, 83, 107, 121, 87, 97, 114, 115 }));
        boolean valid = credentials.isPremium(true);

        if (valid)
        {
            UpdateChecker checker = new UpdateChecker(new String(new byte[] { 84, 97, 108, 111, 110, 83, 107, 121, 87, 97, 114, 115 }), "1.2");
            checker.run();
        }
        // Without valid credentials the plugin disables itself before any backend, database or
        // hologram setup, and validInit stays false.
        if (!valid)
        {
            this.setEnabled(false);
            return;
        }
        // initBackend reports whether a backend exists for the running server version. If it
        // fails, the plugin disables itself and logs the detected version.
        if (!NmsFacade.initBackend())
        {
            this.setEnabled(false);
            LOGGER.severe("Unsupported server version. (" + ServerVersion.current().getVersion() + ")");
            LOGGER.info("Avaible compatible versions: v1_8_R3, v1_9_R1, v1_9_R2");
            return;
        }
        
        SkyWars.tcash = (Bukkit.getPluginManager().getPlugin("TCash") != null);
        
        LOGGER.info("Detected version: "+ ServerVersion.current().getVersion());
        
        DatabaseBackend.initialize();
        
        if(SkyWars.serverType == ServerType.MULTIARENA)
        {
            Hologram.initialize();
        }
        Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
        
        SkyWars.validInit = true;
        
        LOGGER.info("Plugin has been enabled.");
    }

    @Override
    public void onDisable()
    {
        if(SkyWars.validInit)
        {
            FakeTeamManager.reset();
            // Each account is saved before it is unloaded and destroyed, so its data is written
            // while the account object is still intact.
            getArenaManager().getAccounts().forEach(acc -> 
            {
                acc.save();
                getArenaManager().unloadAccount(acc.getUniqueId());
                acc.destroy();
            });
            BoardLeaderboard.getBoards().forEach(board -> board.destroy());
            Deliverer.getAll().forEach(Deliverer::destroy);
            MysteryBox.getAll().forEach(MysteryBox::destroy);
            
            if(SkyWars.serverType == ServerType.MULTIARENA)
            {
                NpcManager.getAll().forEach(NpcManager::destroy);
            }
            // Closed only after every account has been saved above.
            DatabaseBackend.getInstance().closeConnection();
            HandlerList.unregisterAll(this);
            Bukkit.getScheduler().cancelTasks(this);
        }
        
        LOGGER.info("Plugin has been disabled.");
        SkyWars.instance = null;
    }

    public static SkyWars getInstance()
    {
        return SkyWars.instance;
    }

    public static ServerType getServerType()
    {
        return SkyWars.serverType;
    }

    public static AccountManager<? extends Account> getArenaManager()
    {
        if (SkyWars.serverType == ServerType.MULTIARENA)
            return Hologram.getAccounts();
        return null;
    }

}
