/*
 * Shows each online player's network latency as a score in the tab list and kicks players who are
 * not operators when their latency exceeds a configured limit. On enable, the config is read once
 * and one shared scoreboard with a "Ping" objective is built. Then a repeating scheduler task
 * refreshes every player's score. The join handler writes a new player's score straight away
 * rather than waiting for the next timer run.
 */
package me.syterix.plugins.ping;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Scoreboard;

public class Ping extends JavaPlugin implements Listener {
	
	/**
	 * Kept so that onDisable can cancel the repeating refresh that onEnable starts.
	 */
	public BukkitTask task;
	/**
	 * One scoreboard is shared by all players, and both the timer and onJoin write to its "Ping"
	 * objective.
	 */
	public Scoreboard s;
	public String str;
	
	//Disable
	public void onDisable() {
		Bukkit.getScheduler().cancelTask(task.getTaskId());
	}
	
	//Enable
	public void onEnable() {
		
		getServer().getPluginManager().registerEvents(this, this);
		
		File configFile = new File(getDataFolder(), "config.yml");
		
		if (!configFile.exists())
			saveDefaultConfig();
		
		// Values are read once here and captured by the task, so later edits to the file are not
		// seen while it runs.
		final FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		
		final int timer = config.getInt("Update Every");
		final int pingLimit = config.getInt("Kick If Above");
		final String kickMessage = config.getString("Kick Message");
		final String kickAnnoncement = config.getString("Kick Announcement");
		
		
		s = Bukkit.getScoreboardManager().getNewScoreboard();
		
		// The "dummy" criterion means scores change only when this code sets them.
		s.registerNewObjective("Ping", "dummy");
		
		s.getObjective("Ping").setDisplaySlot(DisplaySlot.PLAYER_LIST);
		
		// timer is given in seconds; the scheduler counts ticks (20 per second)
		task = Bukkit.getScheduler().runTaskTimer(this, new Runnable() {
			
			@Override
			public void run() {
				if (Bukkit.getOnlinePlayers().length == 0)
					return;
				
				for (Player player : Bukkit.getOnlinePlayers()) {
					
					// If a player has been given a different scoreboard, this puts them back on
					// the shared one.
					if (player.getScoreboard() != s)
						player.setScoreboard(s);
					
					int ping = ((CraftPlayer) player).getHandle().ping;
					
					player.getScoreboard().getObjective("Ping").getScore(player).setScore(ping);
					
					//if they are over the limit and not op kick them
					if (!(pingLimit == -1) && ping > pingLimit && !player.isOp()) {
						// The message "Ping _ping over _max" becomes "Ping 450 over 300".
						player.kickPlayer(kickMessage.replaceAll("_max", pingLimit + "").replaceAll("_ping", ping + ""));
						
						Bukkit.broadcastMessage(kickAnnoncement.replaceAll("_player", player.getDisplayName()));
					}
				}
			}
		}, 20 * timer, 20 * timer);
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		
		int ping = ((CraftPlayer) player).getHandle().ping;
		
		// The score is set before the scoreboard is assigned, so the player sees their own ping on
		// joining.
		s.getObjective("Ping").getScore(player).setScore(ping);
		
		player.setScoreboard(s);
	}
}
