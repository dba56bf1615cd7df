/*
 * Contract for showing, hiding and refreshing a scoreboard per account of type T, plus refreshing
 * all of them at once.
 */
package me.welmetec.skywars.commons.player;

public interface ScoreboardManager <T extends Account>
{
    public abstract void displayTo(T t);

    public abstract void hideFrom(T t);

    public abstract void refreshFor(T t);

    public abstract void updateAll();
}
