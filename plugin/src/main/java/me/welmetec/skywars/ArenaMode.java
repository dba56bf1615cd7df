/*
 * Lists the two arena modes, each with a display name and a player size of 1 or 2. translate()
 * replaces the built-in names with Language text, and forName matches either that display name or
 * the constant name, ignoring case.
 */
package me.welmetec.skywars;

public enum ArenaMode {
	SOLO ("Solo", 1),
	TEAM ("Time", 2);

	private String name;
	private int size;

	ArenaMode(String name, int size) {
		this.name = name;
		this.size = size;
	}

	private void refreshName() {
		if (this == ArenaMode.SOLO)
			name = Language.enum$arenamode$solo;
		else name = Language.enum$arenamode$team;
	}

	public final String getName() {
		return name;
	}

	public final int getSize() {
		return size;
	}


	/**
	 * Reads the Language fields as they are at call time, and the names are shared by every user
	 * of the enum.
	 */
	public static void translate() {
		for (ArenaMode mode : ArenaMode.values()) {
			if (mode == ArenaMode.SOLO)
				mode.name = Language.enum$arenamode$solo;
			else mode.name = Language.enum$arenamode$team;
		}
	}

	/**
	 * Returns null when nothing matches, and a null argument throws; "solo" still finds SOLO by
	 * its constant name after translation.
	 */
	public static ArenaMode forName(String name) {
		for (ArenaMode mode : ArenaMode.values())
			if (name.toLowerCase().equals(mode.name.toLowerCase()) ||
					mode.name().toLowerCase().equals(name.toLowerCase()))
				return mode;
		return null;
	}

}
