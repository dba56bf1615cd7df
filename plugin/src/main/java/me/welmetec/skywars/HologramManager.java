/*
 * Keeps a static list of holograms that are live. Creation builds a hologram, shows it and adds it
 * to the list, and removal takes it out and hides it.
 */
package me.welmetec.skywars;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public final class HologramManager {
	
	private static List<Hologram> holograms = new ArrayList<>();
	
	public static Hologram createHologram(Location location, String... lines) {
		Hologram hologram;
		(hologram = new Hologram(location, lines)).show();
		// Holograms are shown before they are added, so each one in the list has been spawned.
		holograms.add(hologram);
		return hologram;
	}
	
	public static Hologram createHologramFromList(Location location, List<String> lines) {
		Hologram hologram;
		(hologram = new Hologram(location, lines.toArray(new String[lines.size()]))).show();
		holograms.add(hologram);
		return hologram;
	}
	
	public static void removeHologram(Hologram hologram) {
		holograms.remove(hologram);
		// Hiding after removal still despawns the lines even if the hologram was never in the
		// list.
		hologram.hide();
	}
	
	private static List<Hologram> getHolograms() {
		return ImmutableList.copyOf(holograms);
	}
	
}
