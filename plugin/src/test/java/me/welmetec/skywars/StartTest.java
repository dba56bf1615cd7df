package me.welmetec.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bukkit.Bukkit;
import org.junit.Test;

public class StartTest {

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

	@Test
	public void multiArenaStartsBehindTheCheck() throws Exception {
		PluginHarness.start("MULTIARENA");
		PluginHarness.console("@join Steve op", "@tick 20", "@cmd Steve sw");
		System.out.println(PluginHarness.received("Steve"));
		assertTrue(SkyWars.validInit);
	}
}
