// Stand-in for CraftBukkit 1.5.2's player: its handle is itself, and holds the ping.
package org.bukkit.craftbukkit.v1_5_R3.entity;

import org.bukkit.entity.Player;

public class CraftPlayer extends Player {

	public CraftPlayer(String name) {
		super(name);
	}

	public CraftPlayer getHandle() {
		return this;
	}
}
