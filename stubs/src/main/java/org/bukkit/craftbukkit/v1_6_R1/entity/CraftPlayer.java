// Stand-in for CraftBukkit 1.6.1's player: its handle is itself, and holds the ping.
package org.bukkit.craftbukkit.v1_6_R1.entity;

import org.bukkit.entity.Player;

public class CraftPlayer extends Player {

	public CraftPlayer(String name) {
		super(name);
	}

	public CraftPlayer getHandle() {
		return this;
	}
}
