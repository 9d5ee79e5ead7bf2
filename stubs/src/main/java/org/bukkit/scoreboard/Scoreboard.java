// Stand-in for Bukkit's scoreboard: objectives by name, each shown in a slot or none.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {

	final Map<String, Objective> objectives = new HashMap<String, Objective>();

	public Objective registerNewObjective(String name, String criteria) {
		Objective objective = new Objective();
		// A duplicate name replaces the old objective here, while Bukkit throws
		// IllegalArgumentException.
		objectives.put(name, objective);
		return objective;
	}

	public Objective getObjective(String name) {
		return objectives.get(name);
	}

	public Objective getObjective(DisplaySlot slot) {
		for (Objective objective : objectives.values()) {
			if (objective.slot == slot) {
				return objective;
			}
		}
		return null;
	}

	public void clearSlot(DisplaySlot slot) {
		getObjective(slot).slot = null;
	}
}
