/* Stand-in for the maker's commons plug-in TCommons (me.welmetec.commons.bukkit.Language):
   the commons texts that SkyWars reads. */
package me.welmetec.commons.bukkit;

public final class Language {

	public static String minigames$menu = "Minigames";
	public static String account$lobby$protect = "§cVocê está com a proteção de lobby ativada. Digite /lobby novamente em 3 segundos para sair da partida.";

	private Language() {}
}
