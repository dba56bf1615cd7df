/*
 * Player count and maximum, which the load-based selectors compare and add up.
 */
package me.welmetec.skywars;

public interface Capacity {

	int getCurrentPlayers();
	
	int getCapacity();
}
