/*
 * Chooses one server to join; both collections here return null when none is joinable.
 */
package me.welmetec.skywars;

public interface ServerSelector<T extends Joinable> {

	T selectBest();
}
