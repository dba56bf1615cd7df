/*
 * Declares a single finish() callback for types that can be told to finish.
 */
package me.welmetec.skywars;

public interface Finishable {
    void finish();
}
