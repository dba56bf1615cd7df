/*
 * Keeps loaded accounts in a map keyed by player UUID, creating one on first load and dropping it
 * on unload; the load, find and unload methods only forward to getOrCreate, get and remove.
 */
package me.welmetec.skywars;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.welmetec.skywars.multiarena.player.MultiArenaAccount;

import org.bukkit.entity.Player;

/**
 * One part-001 account per UUID for each loaded player.
 */
public class AccountManager<T> {
	
	public Map<UUID, T> accounts;
	
	public AccountManager() {
		this.accounts = new HashMap<>();
	}

	public T loadAccount(Player p) throws Exception {
		return getOrCreateAccountByPlayer(p);
	}

	public T loadAccount(UUID playerId, String name) throws Exception {
		return getOrCreateAccount(playerId, name);
	}

	public T unloadAccount(UUID id) {
        return removeAccount(id);
    }

	public T findAccountByPlayer(Player p) {
		return getAccount(p);
	}

	public T findAccount(UUID playerId) {
        return getAccount(playerId);
    }

	public Collection<T> getAccounts() {
		// Returns a copy, so later loads and unloads do not change the returned collection.
		return ImmutableList.copyOf(accounts.values());
	}

	public T getOrCreateAccountByPlayer(Player p) throws Exception {
		return getOrCreateAccount(p.getUniqueId(), p.getName());
	}

	/**
	 * Creates an account only the first time a UUID is seen; later calls ignore the name. If the
	 * constructor throws, nothing is stored.
	 */
	@SuppressWarnings("unchecked")
	public T getOrCreateAccount(UUID playerId, String name) throws Exception {
		T ac = accounts.get(playerId);

		if (ac == null) {
            // The cast is unchecked, so T must be a supertype of MultiArenaAccount, or the caller
            // gets a ClassCastException when it uses the result.
            accounts.put(playerId, (ac = (T) new MultiArenaAccount(playerId, name)));
		}
		
		return ac;
	}
	
	public T removeAccount(UUID playerId) {
		return accounts.remove(playerId);
	}

	public T getAccount(Player p) {
		return getAccount(p.getUniqueId());
	}

	public T getAccount(UUID playerId) {
		return accounts.get(playerId);
	}
}
