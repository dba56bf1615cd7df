/*
 * Names the three achievement statistics with display names that translate() replaces by Language
 * strings. fromName() looks up by constant name only.
 */
package me.welmetec.skywars;

public enum AchievementType
{

    KILLS("Abates"), WINS("Vitórias"), ASSISTS("Assistências");

    private String name;

    private AchievementType(String name)
    {
        this.name = name;
        
    }
    
    private void translateName()
    {
        if(this == KILLS)
            name = Language.enum$achievementtype$kills;
        else if(this == WINS)
            name = Language.enum$achievementtype$wins;
        else
            name = Language.enum$achievementtype$assists;
    }

    public final String getName()
    {
        return this.name;
    }
    
    public static void translate()
    {
        for(AchievementType a : AchievementType.values())
            a.translateName();
    }

    public static AchievementType fromName(String name)
    {
        for (AchievementType am : AchievementType.values())
        {
            // Compares with the upper-cased argument, so "kills" and "Kills" both give KILLS.
            // Display names are not matched, an unknown name gives null, and a null argument
            // throws.
            if (am.name().equals(name.toUpperCase()))
                return am;
        }

        return null;
    }

}
