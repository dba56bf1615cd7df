/*
 * Groups lobby servers into menu categories read from the categories config, each with an icon
 * text, a slot and a selector that picks which server to join. loadCategories fills a static
 * name-keyed map and the list of disabled slots. getCategoryBySlot and getCategories read those
 * afterwards, so loading must come first; before it, getCategoryBySlot fails on the unset slot
 * list.
 */
package me.welmetec.skywars;

import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Category {

	private String id;

	private String icon;

	private int slot;

	private ServerCollection<Lobby> servers;

	private Category(final String id, final boolean balanced, final String icon, final int slot) {
		this.id = id;
		this.icon = icon;
		this.slot = slot;
		// balanced defaults to true and picks the least-loaded server, spreading players out;
		// otherwise the most-loaded joinable server is filled first.
		if (balanced) {
			this.servers = new LeastLoadedCollection<>();
		} else {
			this.servers = new MostLoadedCollection<>();
		}
	}

	private void addServer(final Lobby server) {
		this.servers.put(server.getServerName(), server);
	}

	private void refresh() {
		for (Lobby server : this.servers.getList()) {
			// A failed ping is ignored so one unreachable server does not stop the others from
			// refreshing.
			try {
				server.refresh();
			} catch (IOException iOException) {
			}
		}
	}

	private String getName() {
		return id;
	}

	public final String getFormattedIcon() {
		// For example, an icon "Solo {online}" with servers holding 3 and 5 players gives "Solo
		// 8".
		return this.icon.replace("{online}", this.servers.getTotalPlayers() + "");
	}

	public final int getSlot() {
		return slot;
	}

	public final ServerCollection<Lobby> getServers() {
		return servers;
	}

	private static Map<String, Category> categories = new HashMap<>();

	private static List<Integer> disabledSlots;

	public static void loadCategories() {
		final ConfigFile cu = ConfigFile.getConfig("categories");
		disabledSlots = cu.getConfig().getIntegerList("disabled");
		for (final String category : cu.getKeys(false)) {
			// These top-level keys hold settings, not categories.
			if (category.equals("disabled") || category.equals("size")) {
				continue;
			}
			final String icon = cu.getString(category + ".icon");
			final int slot = cu.getInt(category + ".slot");
			final Category c = new Category(category, cu.getConfig().getBoolean(category + ".balanced", true), icon, slot);
			for (final String serialized : cu.getStringList(category + ".lobbies")) {
				c.addServer(new Lobby(serialized));
			}
			// A reload overwrites categories of the same name but keeps any that are no longer in
			// the file.
			Category.categories.put(category, c);
		}
	}
	
	private static Category getCategory(final String name) {
		return Category.categories.get(name);
	}
	
	public static Category getCategoryBySlot(final int slot) {
		// A disabled slot wins over a category configured on the same slot; null also means no
		// category uses the slot.
		if (disabledSlots.contains(slot)) {
			return null;
		}
		for (final Category category : Category.getCategories()) {
			if (category.slot == slot) {
				return category;
			}
		}
		return null;
	}

	public static Collection<Category> getCategories() {
		return ImmutableList.copyOf(Category.categories.values());
	}
}
