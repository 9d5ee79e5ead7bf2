// Stand-in for Bukkit's objective: scores kept by entry name.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public class Objective {

	public final Map<String, Score> scores = new HashMap<String, Score>();
	DisplaySlot slot;

	public void setDisplaySlot(DisplaySlot slot) {
		// Other objectives keep this slot here, while Bukkit clears them.
		this.slot = slot;
	}

	public Score getScore(OfflinePlayer player) {
		if (!scores.containsKey(player.getName())) {
			scores.put(player.getName(), new Score());
		}
		return scores.get(player.getName());
	}
}
