/* Stand-in for the maker's clans plug-in TClans (its main class, me.welmetec.clans.Clans). The
   clans are in me.welmetec.clans.api.ClanAPI. */
package me.welmetec.clans;

import org.bukkit.plugin.java.JavaPlugin;

public class Clans extends JavaPlugin {
}
