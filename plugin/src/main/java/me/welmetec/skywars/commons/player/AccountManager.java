/*
 * Contract for creating, loading, looking up and unloading per-player accounts of type T, keyed by
 * player or uuid; loading and creating may throw.
 */
package me.welmetec.skywars.commons.player;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;

public interface AccountManager<T extends Account> {
	
	public T loadAccount(final Player player) throws Exception;
	
	public T createAccount(final UUID uuid, final String name) throws Exception;
	
	public T unloadAccount(final UUID uuid);
	
	public T getAccount(final Player player);
	
	public T getLoadedAccount(final UUID uuid);
	
	public Collection<T> listAccounts();
	
}
