/*
 * Caches one LAccount per UUID in a HashMap: createAccount and both loadAccount overloads share a
 * get-or-construct path, so repeat calls return the cached account without rereading its stats.
 * getLoadedAccount and getAccount only read the map and give null for unknown UUIDs, while
 * unloadAccount drops the entry.
 */
package me.welmetec.skywars.lobby.player;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.welmetec.skywars.commons.player.Account;
import me.welmetec.skywars.commons.player.AccountManager;

import org.bukkit.entity.Player;

public final class LobbyAccountManager
        implements AccountManager
{
    private Map<UUID, LAccount> accounts = new HashMap<>();

    private LAccount loadPlayerAccount(Player player)
            throws Exception
    {
        return loadAccount(player.getUniqueId(), player.getName());
    }

    private LAccount loadAccount(UUID uuid, String name)
            throws Exception
    {
        LAccount account;
        // If the constructor throws, nothing is cached and the next call tries again; the name is
        // used only on creation.
        if ((account = this.accounts.get(uuid)) == null)
        {
            account = new LAccount(uuid, name);

            this.accounts.put(uuid, account);
        }

        return account;
    }

    private LAccount removeAccount(UUID uuid)
    {
        return this.accounts.remove(uuid);
    }

    private LAccount getAccountByPlayer(Player player)
    {
        return getAccountById(player.getUniqueId());
    }

    private LAccount getAccountById(UUID uuid)
    {
        return this.accounts.get(uuid);
    }

    @Override
    public final Collection<LAccount> listAccounts()
    {
        // Returns an unmodifiable snapshot, so later loads and unloads do not change it.
        return ImmutableList.copyOf(this.accounts.values());
    }

    @Override
    public final Account getLoadedAccount(UUID uuid)
    {
        return getAccountById(uuid);
    }

    @Override
    public final Account getAccount(Player player)
    {
        return getAccountById(player.getUniqueId());
    }

    @Override
    public final Account unloadAccount(UUID uuid)
    {
        // Removes the entry without calling save or destroy on the account.
        return this.accounts.remove(uuid);
    }

    @Override
    public final Account createAccount(UUID uuid, String name)
            throws Exception
    {
        return loadAccount(uuid, name);
    }

    @Override
    public final Account loadAccount(Player player)
            throws Exception
    {
        return loadAccount(player.getUniqueId(), player.getName());
    }
}
