/*
 * Picks the joinable server with the most players, so one server fills up before the next gets
 * players.
 */
package me.welmetec.skywars;

public final class MostLoadedCollection<T extends Joinable & Capacity> extends ServerCollection<T> {

    @Override
    public final T selectBest() {
        T best = null;
        if (this.serverList == null || this.serverList.isEmpty()) {
            return best;
        }
        for (T joinable : this.serverList) {
            if (!joinable.isJoinable()) {
                continue;
            }
            if (best == null) {
                best = joinable;
                continue;
            }
            // Ties keep the earlier server: with counts 2, 5, 5 the second is chosen. Servers that
            // are not joinable, full ones included, are never chosen.
            if (best.getCurrentPlayers() >= joinable.getCurrentPlayers()) {
                continue;
            }
            best = joinable;
        }
        return best;
    }

    @Override
    public final int getTotalPlayers() {
        int number = 0;
        for (T joinable : this.serverList) {
            number += joinable.getCurrentPlayers();
        }
        return number;
    }
}
