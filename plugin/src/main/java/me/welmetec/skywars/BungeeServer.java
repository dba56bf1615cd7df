/*
 * Describes a game-room server reached through BungeeCord. Its map name, arena state and joinable
 * flag are set from outside through the setters. It counts as joinable only when the inherited
 * not-full check passes, the stored flag is set and the state is not in progress.
 */
package me.welmetec.skywars;

public final class BungeeServer extends Lobby {

	private String mapName;

	private ArenaState state = ArenaState.NONE;

	private boolean joinable;

	public BungeeServer(final String serialized) {
		super(serialized);
	}

	public final void setMapName(final String mapName) {
		this.mapName = mapName;
	}

	public final void setState(final ArenaState state) {
		this.state = state;
	}

	public final void setJoinable(final boolean joinable) {
		this.joinable = joinable;
	}

	@Override
	public final boolean isJoinable() {
		return super.isJoinable() && joinable && !isInProgress();
	}

	public final boolean isInProgress() {
		// True for every state except WAITING, NONE included, so a server whose state was never
		// set counts as in progress.
		return !(state == ArenaState.WAITING && state != ArenaState.NONE);
	}

	private ArenaState getState() {
		return this.state;
	}

	public final String getMapName() {
		return this.mapName;
	}

	private boolean isOpen() {
		return this.joinable;
	}

}
