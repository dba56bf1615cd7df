/*
 * Implemented by anything that can hand a reward to an account; DeliveryMenu calls it once for
 * each reward of a claimed delivery.
 */
package me.welmetec.skywars;

public interface RewardGiver
{

    public void giveReward(Account account);

}
