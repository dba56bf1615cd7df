/*
 * Tracks an account's owned mystery box ids and its last five reward names, parsed from two stored
 * strings; toString writes the ids back colon-separated and getLastItemsText writes the rewards
 * comma-separated. The reward list is kept oldest first, so addItem drops index 0 and appends the
 * newest, and getLastItemsDisplay reverses a copy to number the newest as 1.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.welmetec.skywars.multiarena.player.MAccount;

public final class BoxHistory {
	
	private List<Integer> ids = new ArrayList<>();
	private List<String> lastItems = new ArrayList<>(5);
	
	public BoxHistory(String boxies, String lastboxrewards){
		for(String item : lastboxrewards.split(", ")){
			if(!item.isEmpty()){
				lastItems.add(item);
			}
		}
		// Padding to five entries lets getLastItemsDisplay read indexes 0 to 4 safely; e.g. "a, b"
		// becomes [a, b, "", "", ""] and then, reversed, ["", "", "", b, a].
		while(lastItems.size() < 5){
			lastItems.add("");
		}
		Collections.reverse(lastItems);
		for(String idText : boxies.split(":")){
			if(StringUtil.isNumeric(idText) && !idText.isEmpty()){
				ids.add(Integer.parseInt(idText));
			}
		}
	}
	
	/**
	 * After destroy both fields are null, so any later call on this history throws.
	 */
	public final void destroy(){
		this.ids.clear();
		this.lastItems.clear();
		this.ids = null;
		this.lastItems = null;
	}
	
	public final void addItem(String name){
		if(lastItems.size() > 4){
			lastItems.remove(0);
		}
		lastItems.add(StringUtil.translateColors(name));
	}
	
	public final void addBox(int id){
		this.ids.add(id);
	}
	
	public final void removeBox(int id){
		// Integer.valueOf makes this remove the first matching id by value rather than the element
		// at that index.
		this.ids.remove(Integer.valueOf(id));
	}
	
	public final String getBoxCountText(){
		if(ids.isEmpty()){
			return Language.account$zero$boxies;
		}
		return MAccount.format.format(ids.size());
	}

	/**
	 * Returns the live list, so changes made by callers change this history and what toString
	 * saves.
	 */
	public final List<Integer> getBoxIds(){
		return this.ids;
	}
	
	public final String getLastItemsText(){
		return StringUtil.join(lastItems, ", ");
	}
	
	public final String getLastItemsDisplay(){
		List<String> list;
		(list = new ArrayList<>(5)).addAll(lastItems);
		Collections.reverse(list);
		String display = "";
		for(int i = 0; i < 5; i++){
			display += " &7" + (i+1) + ". " + list.get(i) + ((i+1) == 5 ? "" : "\n");
		}
		return display;
	}
	
	@Override
	public final String toString(){
		return StringUtil.join(ids, ":");
	}

}
