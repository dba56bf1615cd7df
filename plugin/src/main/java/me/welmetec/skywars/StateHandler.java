/*
 * Defines callbacks for entering, leaving and switching a state per object, plus a periodic tick.
 */
package me.welmetec.skywars;

public interface StateHandler<T> {
   void onEnter(T account);

   void onLeave(T account);

   void onSwitch(T account);

   void onTick();
}
