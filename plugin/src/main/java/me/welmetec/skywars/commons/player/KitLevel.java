/*
 * Immutable holder for one kit level: its price, cash value, name, description, purchase
 * description and items. Kit builds one per config level.
 */
package me.welmetec.skywars.commons.player;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class KitLevel {

	private int price, cash;
	private String name, desc, descBuy;
	private List<ItemStack> items;

	public KitLevel(int price, int cash, String name, String desc, String descBuy, List<ItemStack> items) {
		this.price = price;
		this.cash = cash;
		this.name = name;
		this.desc = desc;
		this.descBuy = descBuy;
		// The list is kept by reference, so getItems returns this same list to every caller.
		this.items = items;
	}

	public final int getPrice() {
		return price;
	}

	public final int getCash() {
		return cash;
	}

	public final String getName() {
		return name;
	}

	public final String getDesc() {
		return desc;
	}

	public final String getDescBuy() {
		return descBuy;
	}

	public final List<ItemStack> getItems() {
		return items;
	}
}
