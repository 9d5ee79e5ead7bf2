// Stand-in for Bukkit's online player; the console sets its ping, op flag, permissions and list name.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends OfflinePlayer implements CommandSender {

	public int ping;
	public boolean op;
	public final Set<String> permissions = new HashSet<String>();
	public String listName;
	Scoreboard scoreboard = new Scoreboard();

	public Player(String name) {
		super(name);
		listName = name;
	}

	public String getDisplayName() {
		return getName();
	}

	public String getPlayerListName() {
		return listName;
	}

	public boolean isOp() {
		return op;
	}

	/**
	 * Only added nodes count here, while in Bukkit an op also has unregistered permissions and
	 * permissions that default to op.
	 */
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public void kickPlayer(String message) {
		Bukkit.getServer().players.remove(this);
		System.out.println(getName() + " was kicked: " + message);
	}

	public void sendMessage(String message) {
		System.out.println(getName() + " < " + message);
	}
}
