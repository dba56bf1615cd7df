/*
 * Declares a single no-argument finish operation for implementers.
 */
package me.welmetec.skywars;

public interface Finishable {

   abstract void finish();
   
}
