/*
 * Keeps a player's owned kits and levels as two strings, one per side, which the constructor
 * splits from the combined form and toString joins again. Lookups split a side on commas and match
 * entries by the prefix "id:", so id 1 doesn't match "11:2". Each change rebuilds the side's
 * string.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Stored as "<solo> : <team>", each side a comma-separated list of "kitId:level"
public final class PlayerKitData {
   private String soloData;
   private String teamData;

   public PlayerKitData(String kits) {
      // Example: "3:2,5:1 : 1:1" gives solo "3:2,5:1" and team "1:1". Without the separator, the
      // whole string becomes solo data and team data is empty. The zero-length branch is reached
      // only when split yields nothing, e.g. for " : " alone.
      if (kits.split(" : ").length <= 0) {
         this.teamData = "";
         this.soloData = "";
      }
      else {
         this.soloData = kits.split(" : ")[0];
         this.teamData = kits.split(" : ").length > 1 ? kits.split(" : ")[1] : "";
      }
   }

   /**
    * Nulls both sides, so the object must not be used afterwards, since the other methods read the
    * strings.
    */
   public final void destroy() {
      this.soloData = null;
      this.teamData = null;
   }

   /**
    * Appends the kit at level 1 without checking for an existing entry, so callers check ownership
    * first.
    */
   public final void addKit(boolean team, int kitId) {
      if (team) {
         if (this.teamData.isEmpty()) this.teamData = kitId + ":1";
         else this.teamData += "," + kitId + ":1";
      }
      else if (this.soloData.isEmpty()) this.soloData = kitId + ":1";
      else this.soloData += "," + kitId + ":1";
   }

   /**
    * Replaces the first matching entry in place with its level plus one; e.g. 3:2,5:1 with id 5
    * becomes 3:2,5:2. It returns false and changes nothing when the id is absent.
    */
   public final boolean incrementKit(boolean team, String kitId) {
      List<String> list = new ArrayList<>(Arrays.asList((team ? this.teamData : this.soloData).split(",")));
      int find = -1;

      for(int i = 0; i < list.size(); ++i) {
         if (list.get(i).startsWith(kitId + ":")) {
            find = i;
            break;
         }
      }

      if (find == -1) return false;
      else {
         int current = this.getKitLevel(team, kitId);
         list.remove(find);
         list.add(find, kitId + ":" + (current + 1));
         if (team) this.teamData = StringUtil.join(list, ",");
         else this.soloData = StringUtil.join(list, ",");
         return true;
      }
   }

   /**
    * Returns 0 when the id is absent, including on an empty side, where split yields a single
    * empty entry.
    */
   public final int getKitLevel(boolean team, String kitId) {
      String[] parts;
      int length = (parts = (team ? this.teamData : this.soloData).split(",")).length;

      for(int i = 0; i < length; ++i) {
         String part;
         if ((part = parts[i]).startsWith(kitId + ":")) return Integer.parseInt(part.split(":")[1]);
      }

      return 0;
   }

   public final boolean hasKit(boolean team, String kitId) {
      String[] parts;
      int length = (parts = (team ? this.teamData : this.soloData).split(",")).length;

      for(int i = 0; i < length; ++i) {
         String part;
         if ((part = parts[i]).startsWith(kitId + ":")) return true;
      }

      return false;
   }

   @Override
   public final String toString() {
      return this.soloData + " : " + this.teamData;
   }
}
