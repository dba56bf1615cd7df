/* Stand-in for the maker's fake-name plug-in TFake (its main class): a fake name ends when its
   player leaves. The names are in me.welmetec.fake.bukkit.Bukkit. */
package me.welmetec.fake.bukkit;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Fake extends JavaPlugin implements Listener {

	@Override
	public void onEnable() {
		org.bukkit.Bukkit.getPluginManager().registerEvents(this, this);
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onQuit(PlayerQuitEvent event) {
		Bukkit.forget(event.getPlayer().getUniqueId());
	}
}
