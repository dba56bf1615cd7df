/*
 * Server role named by the config mode key; SkyWars chooses its setup, its account manager and its
 * room tracking from it.
 */
package me.welmetec.skywars;

public enum ServerType {
	MULTIARENA, LOBBY, ROOM
}
