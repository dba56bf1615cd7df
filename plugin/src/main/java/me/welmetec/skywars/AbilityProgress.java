/*
 * Holds one player's owned abilities as two text lists, solo and team, parsed from and written
 * back to a single string, each entry pairing an id with a level. New entries start at level 1,
 * and lookups use the first entry whose text starts with the id and a colon.
 */
package me.welmetec.skywars;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Stored as "solo : team", each side a comma separated list of "id:level" entries.

public final class AbilityProgress {

	private String teamData, soloData;
	
	public AbilityProgress(String data){
		// Example: "1:2,3:1 : 2:1" gives solo "1:2,3:1" and team "2:1"; without the separator the
		// team side is empty, and " : " alone splits to nothing and leaves both empty.
		if(data.split(" : ").length > 0){
			soloData = data.split(" : ")[0];
			teamData = data.split(" : ").length > 1 ? data.split(" : ")[1] : "";
		}else{
			soloData = teamData = "";
		}
	}
	
	public final void destroy(){
		soloData = null;
		teamData = null;
	}
	
	public final void addAbility(boolean team, int id){
		// Appends without checking for the id, so adding the same id twice leaves two entries.
		String data = team ? teamData : soloData;
		
		if(team){
			if(data.isEmpty())
				teamData = id + ":" + 1;
			else
				teamData = teamData + "," + id + ":" + 1;
				
			return;
		}
		
		if(data.isEmpty())
			soloData = id + ":" + 1;
		else
			soloData = soloData + "," + id + ":" + 1;
	}
	
	private boolean incrementLevel(boolean team, String kitId){
		List<String> temp = new ArrayList<String>(Arrays.asList(team ? teamData.split(",") : soloData.split(",")));
		
		int index = -1;
		
		for(int i = 0; i < temp.size(); i++){
			// The trailing colon keeps id 1 from matching an entry such as "12:1".
			if(temp.get(i).startsWith(kitId + ":")){
				index = i;
				break;
			}
		}
		
		if(index == -1){
			return false;
		}
		
		int level = getLevel(team, kitId);
		
		temp.remove(index);
		temp.add(index, kitId + ":" + (level + 1));
		
		if(team)
		teamData = StringUtil.join(temp, ",");
		else
		soloData = StringUtil.join(temp, ",");
		return true;
	}
	
	private int getLevel(boolean team, String kitId) {
		for(String str : team ? teamData.split(",") : soloData.split(",")){
			if(str.startsWith(kitId + ":")){
				return Integer.parseInt(str.split(":")[1]);
			}
		}
		
		return 0;
	}
	
	public final boolean hasAbility(boolean team, String id){
		for(String str : team ? teamData.split(",") : soloData.split(",")){
			if(str.startsWith(id + ":")){
				return true;
			}
		}
		
		return false;
	}

	@Override
	public final String toString(){
		return soloData + " : " + teamData;
	}

}
