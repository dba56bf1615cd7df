package me.welmetec.skywars;

import static me.welmetec.skywars.PluginHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A ROOM match that players leave: one goes to the lobby, and one who quits counts as killed by his
 * last hitter, also when an earlier hitter has left the arena; the last one standing wins.
 */
public class RoomLeaveTest {

	@Test
	public void theLastOneStandingWinsWhenTheOthersLeave() throws Exception {
		roomArena("Ilha", "SOLO", 3);
		start("ROOM");
		console("@join Alice", "@join Bob", "@join Carl", "@tick 240", "@hit Alice entity Bob");
		// Carl's hit comes later, so he is Bob's killer and Alice an earlier hitter
		Thread.sleep(5);
		console("@hit Carl entity Bob", "@cmd Alice lobby", "@cmd Alice lobby", "@quit Bob", "@tick 1");
		assertEquals(null, GameSetup.getAccountManager().getAccount(player("Alice")).getArena());
		assertTrue(received("Carl").contains("title: §a§lVITÓRIA"));
		assertEquals("", exceptions());
	}
}
