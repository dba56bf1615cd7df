/*
 * Loads each rarity from the rarities section of the boxies config once, when the class
 * initialises, keyed by lower-cased name so that find ignores case. A rarity holds a
 * colour-translated prefix and an optional broadcast template, which buildBroadcast fills with
 * player tokens.
 */
package me.welmetec.skywars;

import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public final class Rarity {
	
	private String prefix;
	private String broadcast;
	
	private Rarity(String prefix, String broadcast){
		this.prefix = StringUtil.translateColors(prefix);
		if(broadcast != null){
			this.broadcast = StringUtil.translateColors(broadcast);
		}
	}
	
	/**
	 * Returns null when the rarity has no broadcast; otherwise every legacy-text piece carries the
	 * same hover text naming the item, the rarity prefix and the box.
	 */
	public final TextComponent buildBroadcast(BoxType box, Player player, String item){
		if(broadcast != null){
			TextComponent comp = new TextComponent("");
			for(BaseComponent comps : TextComponent.fromLegacyText(
					broadcast.replace("{player}", player.getName())
					.replace("{playerdisplay}", player.getDisplayName())
					.replace("{coloredName}", BoxPack.getColoredName(player)))){
				comp.addExtra(comps);
				comps.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(Language.mysterybox$broadcasthover.replace("{item}", item).replace("{rarity}", this.prefix).replace("{box}", box.getName()))));
			}
			return comp;
		}
		return null;
	}
	
	public final String getPrefix(){
		return prefix;
	}
	
	private static Map<String, Rarity> rarities = new HashMap<>();
	
	static{
		ConfigFile config = ConfigFile.getConfig("boxies");
		for(String name : config.getSection("rarities").getKeys(false)){
			// Names that differ only in case collapse into one map entry.
			rarities.put(name.toLowerCase(), new Rarity(config.getString("rarities." + name + ".prefix"), config.getString("rarities." + name + ".broadcast")));
		}
	}
	
	public static Rarity find(String name){
		return rarities.get(name.toLowerCase());
	}

}
