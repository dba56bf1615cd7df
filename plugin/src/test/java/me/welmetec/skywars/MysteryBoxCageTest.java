package me.welmetec.skywars;

import static me.welmetec.skywars.PluginHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * MULTIARENA: a mystery box whose reward is a cage of cages.yml, given once, then paid in fragments. Apart
 * from MysteryBoxTest: a box's id is the number of boxes its JVM has loaded before it.
 */
public class MysteryBoxCageTest {

	@Test
	public void cageRewardIsOwnedThenPaidInFragments() throws Exception {
		files.put("plugins/TSkyWars/cages.yml", "cages:\n  glass4:\n    name: Celeste\n    icon: 'STAINED_GLASS:3 : 1 : display=&cCeleste'\n"
				+ "    icon_selected: 'STAINED_GLASS:3 : 1 : display=&eCeleste'\n    icon_unlocked: 'STAINED_GLASS:3 : 1 : display=&aCeleste'\n");
		files.put("plugins/TSkyWars/boxies.yml", "rarities:\n  comum:\n    prefix: '&7[Comum] '\n    broadcast: '[Caixa Misteriosa] {coloredName} encontrou um item!'\n"
				+ "boxies:\n  jaula:\n    name: Jaula\n    icon: 'ENDER_CHEST : 1 : display=&bJaula'\n    rewards:\n    - 'cage, Celeste, &bJaula Celeste, comum, 10'\n");
		start("MULTIARENA");
		console("@join Admin", "@perm Admin talonskywars.cmd.npc", "@join Ana", "@move Admin 5.5 70 5.5 world", "@cmd Admin sw mb add caixa1",
				"@cmd Admin sw mb give Ana Jaula", "@cmd Admin sw mb give Ana Jaula", "@use Ana block 5 70 5", "@click Ana 0", "@click Ana 20", "@tick 30");
		assertTrue(received("Admin").contains("chat: [Caixa Misteriosa] Ana encontrou um item!"));

		// the cage shop shows it owned, and it is selected
		received("Ana");
		console("@hold Ana 3", "@use Ana air", "@click Ana 39", "@click Ana 10");
		String ana = received("Ana");
		assertTrue(ana, ana.contains("inventory: 'Jaulas - SkyWars' (54): 10=STAINED_GLASS:3 x1 '§aCeleste'"));
		assertTrue(ana, ana.contains("10=STAINED_GLASS:3 x1 '§eCeleste'"));

		// opened again: the fragments instead
		console("@close Ana", "@use Ana block 5 70 5", "@click Ana 0", "@click Ana 20", "@tick 30");
		assertTrue(received("Ana").contains("por já possuir"));
		assertEquals(10, SkyWars.getArenaManager().getAccount(player("Ana")).getFragments());
	}
}
