/* Stand-in for the maker's commons plug-in TCommons (me.welmetec.commons.bukkit.player.events.VisibilityChangeEvent):
   fired when a player's "see players" preference changes. */
package me.welmetec.commons.bukkit.player.events;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class VisibilityChangeEvent extends PlayerEvent {

	private static final HandlerList handlers = new HandlerList();

	public VisibilityChangeEvent(Player player) {
		super(player);
	}

}
