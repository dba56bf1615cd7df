/* Stand-in for the maker's commons plug-in TCommons (the items manager, Commons.getItemsManager()):
   the network catalogue of minigame items, per minigame (in memory). */
package me.welmetec.commons.bukkit.items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemsManager {

	private final Map<String, List<CommonItem>> minigames = new HashMap<>();

	/** Replaces the minigame's catalogue with these items. */
	public synchronized void uploadMinigames(String minigame, List<? extends CommonItem> items) {
		minigames.put(minigame, new ArrayList<CommonItem>(items));
	}

	public synchronized List<CommonItem> getItems(String minigame) {
		List<CommonItem> items = minigames.get(minigame);
		return items == null ? Collections.<CommonItem>emptyList() : Collections.unmodifiableList(items);
	}
}
