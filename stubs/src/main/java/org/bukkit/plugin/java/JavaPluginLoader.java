/* Stand-in for the Bukkit API (Minecraft server 1.8): builds a plug-in's main class from its description and switches
   plug-ins on and off. */
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {

    private JavaPluginLoader() {
    }

    /**
     * Loads desc.getMain() from the class loader, builds it with its public no-arg constructor and sets
     * its name, description and data folder. ownLoader: the loader was made for this plug-in's jar
     * (getResource then looks in the jar only).
     */
    public static JavaPlugin create(Server server, PluginDescriptionFile desc, File dataFolder, ClassLoader loader, boolean ownLoader) throws Exception {
        Class<? extends JavaPlugin> main = Class.forName(desc.getMain(), true, loader).asSubclass(JavaPlugin.class);
        JavaPlugin plugin = main.getConstructor().newInstance();
        plugin.init(server, desc, dataFolder, loader, ownLoader);
        return plugin;
    }

    public static void setEnabled(JavaPlugin plugin, boolean enabled) {
        plugin.setEnabled(enabled);
    }
}
