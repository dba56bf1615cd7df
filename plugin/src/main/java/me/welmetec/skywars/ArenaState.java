/*
 * Lists the lifecycle states of an arena, each with a display name and a joinable flag that
 * canJoin() returns. Only WAITING accepts joins. translate() swaps the built-in names for Language
 * text.
 */
package me.welmetec.skywars;

public enum ArenaState {
	NONE		("Nenhum",	false),
	WAITING		("Esperando", true),
	STARTING	("Iniciando", false),
	INGAME		("EmJogo", false),
	ENDED		("Resetando", false);

	private String name;
	private boolean joinable;

	ArenaState(String name, boolean canJoin) {
		this.name = name;
		this.joinable = canJoin;
	}

	private void refreshName() {
		if (this == ArenaState.WAITING)
			name = Language.enum$arenastate$waiting;
		else if (this == ArenaState.STARTING)
			name = Language.enum$arenastate$starting;
		else if (this == ArenaState.INGAME)
			name = Language.enum$arenastate$ingame;
		else if (this == ArenaState.ENDED)
			name = Language.enum$arenastate$ended;
	}

	private String getName() {
		return name;
	}

	public final boolean canJoin() {
		return joinable;
	}


	/**
	 * NONE has no branch here, so it keeps its built-in name while the other four states take
	 * their Language value on each call.
	 */
	public static void translate() {
		for (ArenaState state : ArenaState.values()) {
			if (state == ArenaState.WAITING)
				state.name = Language.enum$arenastate$waiting;
			else if (state == ArenaState.STARTING)
				state.name = Language.enum$arenastate$starting;
			else if (state == ArenaState.INGAME)
				state.name = Language.enum$arenastate$ingame;
			else if (state == ArenaState.ENDED)
				state.name = Language.enum$arenastate$ended;
		}
	}

}
