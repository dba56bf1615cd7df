/*
 * Represents one line of a Hologram. It keeps its color-translated text and position, and spawns a
 * display through NmsFacade only while shown. setText updates a live display, or spawns one if the
 * parent hologram is marked spawned. The class also holds the /party accept command, which checks
 * the input and the party state in a fixed order before adding the player to the inviter's party.
 */
package me.welmetec.skywars;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class HologramLine2 {
	
	private Hologram hologram;
	private Location location;
	private String text;
	/**
	 * Null whenever the line is not spawned. show and hide use it as their only state.
	 */
	private HologramLine display;
	
	public HologramLine2(Hologram hologram, Location location, String text) {
		this.hologram = hologram;
		this.location = location;
		// Color codes using '&' are converted once, so the display always receives finished text.
		this.text = ChatColor.translateAlternateColorCodes('&', text);
	}
	
	public final void show() {
		// A second show while a display exists does nothing.
		if (display == null)
			display = NmsFacade.createHologram(this, location, text);
	}
	
	public final void hide() {
		if (display != null) {
			display.despawn();
			// Clearing the reference lets a later show create a fresh display.
			display = null;
		}
	}
	
	public final void setText(String text) {
		this.text = ChatColor.translateAlternateColorCodes('&', text);
		if (display != null)
			display.setText(this.text);
		else if (hologram.isSpawned())
			show();
	}
	
	private String getText() {
		return text;
	}
	
	private Location getLocation() {
		return location;
	}
	
	public final Hologram getHologram() {
		return hologram;
	}
	
	private HologramLine getDisplay() {
		return display;
	}
	
	/**
	 * Leaves every field null, so show and setText need the three-argument constructor.
	 */
	public HologramLine2() {}
	
// Party
	
	// Accept a party invite
	public static void acceptPartyInvite(Player player, String[] args) {
		// Each check returns after sending its message, so only the first failing condition is
		// reported.
		if (args.length == 0) {
			player.sendMessage("§cUtilize /party aceitar <jogador>.");
			return;
		}
		if (Party.getParty(player) != null) {
			player.sendMessage("§cVocê já pertence a uma party.");
			return;
		}
		Player target;
		// Only an online player whose name matches exactly can be accepted.
		if ((target = Bukkit.getPlayerExact(args[0])) == null) {
			player.sendMessage("§cEste usuário não existe.");
			return;
		}
		if (target.equals(player)) {
			player.sendMessage("§cVocê não pode aceitar convites de você mesmo.");
			return;
		}
		Party party;
		if ((party = Party.getParty(target)) == null) {
			player.sendMessage(BoxPack.replacePlayer(target, "§cO jogador {coloredName} §cnão possui uma Party."));
			return;
		}
		if (!party.hasInvite(player)) {
			player.sendMessage(BoxPack.replacePlayer(target, "§cVocê não foi convidado a party do jogador {coloredName}§c."));
			return;
		}
		// A party at its limit rejects the join. With a maximum of 4, a fourth member already
		// fills it.
		if (party.getSize() >= party.getMaxSize()) {
			player.sendMessage(BoxPack.replacePlayer(target, "§cA party do jogador {coloredName} §cestá lotada."));
			return;
		}
		party.addMember(player);
		player.sendMessage(BoxPack.replacePlayer(target, "§aVocê entrou na party do jogador {coloredName}§a."));
	}
	
}
