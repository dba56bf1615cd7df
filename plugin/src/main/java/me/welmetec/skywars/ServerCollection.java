/*
 * Holds servers by name in a map and mirrors them in a list that the selectors iterate and total.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ServerCollection<T extends Joinable> implements ServerSelector<T> {

	private Map<String, T> servers;

	protected List<T> serverList;

	public ServerCollection() {
		this.servers = new HashMap<>();
		this.serverList = new ArrayList<>();
	}

	private ServerCollection(final Map<String, T> servers) {
		setServers(servers);
	}

	public final void put(final String serverName, final T server) {
		this.servers.put(serverName, server);
		update();
	}

	public final T get(final String serverName) {
		return this.servers.get(serverName);
	}

	private void remove(final String serverName) {
		this.servers.remove(serverName);
		update();
	}

	private void setServers(final Map<String, T> servers) {
		if (this.servers != null) {
			this.servers.clear();
		}
		this.servers = servers;
		update();
	}

	public final List<T> getList() {
		return this.serverList;
	}

	private void update() {
		if (this.serverList != null) {
			// Each put or remove rebuilds the list and empties the previous one, so a list taken
			// earlier from getList is empty afterwards.
			this.serverList.clear();
		}
		this.serverList = new ArrayList<>();
		this.serverList.addAll(this.servers.values());
	}

	public abstract int getTotalPlayers();
}
