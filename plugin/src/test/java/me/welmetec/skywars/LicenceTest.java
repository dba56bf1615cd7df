/*
 * Loads the plugin as MULTIARENA and enables it, then expects the licence refusal to leave it
 * disabled, with validInit false, no instance, no /sw command and nobody online.
 */
package me.welmetec.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.bukkit.Bukkit;
import org.junit.Test;

public class LicenceTest {

	@Test
	public void theLicenceRefusalDisablesThePluginThroughTheRealStart() throws Exception {
		SkyWars plugin = PluginHarness.load("MULTIARENA");
		PluginHarness.server.enablePlugin(plugin);

		assertFalse(plugin.isEnabled());
		assertFalse(SkyWars.validInit);
		assertNull(SkyWars.getInstance());
		assertNull(PluginHarness.server.getCommandMap().getCommand("sw"));
		assertEquals(0, Bukkit.getOnlinePlayers().size());
	}
}
