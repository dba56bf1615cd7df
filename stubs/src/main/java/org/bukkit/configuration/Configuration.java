/* Stand-in for the Bukkit API (Minecraft server 1.8): a root configuration section, with defaults. */
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {

    void setDefaults(Configuration defaults);

    Configuration getDefaults();
}
