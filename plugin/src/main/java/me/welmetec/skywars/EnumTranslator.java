/*
 * Applies the current Language strings to the display names of ArenaMode, ArenaState and
 * AchievementType.
 */
package me.welmetec.skywars;

public final class EnumTranslator
{
    
    public static void translateAll()
    {
        ArenaMode.translate();
        ArenaState.translate();
        AchievementType.translate();
    }

}
