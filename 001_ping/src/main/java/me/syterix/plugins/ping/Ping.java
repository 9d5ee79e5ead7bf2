/*
 * Shows each online player's ping as a score in the player list and kicks non-operators whose ping
 * goes over a configured limit. onEnable reads the config, builds one scoreboard shared by all
 * players, and starts a repeating task that refreshes every score. onJoin writes a joining
 * player's score at once so they need not wait for the next run. onDisable cancels that task.
 */
package me.syterix.plugins.ping;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_6_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class Ping extends JavaPlugin implements Listener {

	public Scoreboard s;
	public BukkitTask task;
	public String str;

	public void onDisable() {
		Bukkit.getScheduler().cancelTask(task.getTaskId()); 
	}

	public void onEnable() {
		getServer().getPluginManager().registerEvents(this, this);
		File configFile = new File(getDataFolder(), "config.yml");
		if(!configFile.exists()) {
			saveDefaultConfig();
		}
		// Reads the file on disk directly; saveDefaultConfig above copies the bundled default
		// first if it is missing.
		FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
		final int timer = config.getInt("Update Every");
		final int pingLimit = config.getInt("Kick If Above");
		final String kickMessage = config.getString("Kick Message");
		final String kickAnnoncement = config.getString("Kick Announcement");
		s = Bukkit.getScoreboardManager().getNewScoreboard();
		s.registerNewObjective("Ping", "dummy");
		if(s.getObjective(DisplaySlot.PLAYER_LIST) == null) {
			s.getObjective("Ping").setDisplaySlot(DisplaySlot.PLAYER_LIST);
		}
		// Delay and period are in ticks at 20 per second, so "Update Every" 5 gives 100 ticks.
		task = Bukkit.getScheduler().runTaskTimer(this, new Runnable(){
			@Override
			public void run() {
				if(Bukkit.getOnlinePlayers().length == 0) {
					return;
				}
				for(Player player : Bukkit.getOnlinePlayers()) {
					if(player.getScoreboard() != s) {
						player.setScoreboard(s);
					}
					// The cast to the server's player class exposes its stored ping value.
					int ping = ((CraftPlayer) player).getHandle().ping;
					Objective objective = player.getScoreboard().getObjective("Ping");
					if(objective != null) {
						// A custom list name is a different list entry, so the score is keyed by
						// that name to land on the visible row.
						if(!player.getPlayerListName().equals(player.getName())) {
							player.getScoreboard().getObjective("Ping").getScore(Bukkit.getOfflinePlayer(player.getPlayerListName())).setScore(ping);
						}
						else {
							player.getScoreboard().getObjective("Ping").getScore(player).setScore(ping);
						}
						// A limit of -1 disables kicking; operators are never kicked
						if(pingLimit != -1) {
							if(ping > pingLimit) {
								if(!player.isOp()) {
									// replaceAll treats the placeholders as regex; with limit 300
									// and ping 450 the message gets "300" and "450".
									player.kickPlayer(kickMessage.replaceAll("_max", "" + pingLimit).replaceAll("_ping", "" + ping));
									Bukkit.broadcastMessage(kickAnnoncement.replaceAll("_player", player.getDisplayName()));
								}
							}
						}

					}
					else {
						// Recreates a missing objective; scores are written on the next run.
						s.registerNewObjective("Ping", "dummy");
					}
				}
			}
		}, 20 * timer, 20 * timer);
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		int ping = ((CraftPlayer) player).getHandle().ping;
		// Builds the shared scoreboard the same way onEnable does if it is not set yet.
		if(s == null) {
			s = Bukkit.getScoreboardManager().getNewScoreboard();
			s.registerNewObjective("Ping", "dummy");
			if(s.getObjective(DisplaySlot.PLAYER_LIST) == null) {
				s.getObjective("Ping").setDisplaySlot(DisplaySlot.PLAYER_LIST);
			}
		}
		if(player.getScoreboard() != s) {
			player.setScoreboard(s);
		}
		if(!player.getPlayerListName().equals(player.getName())) {
			player.getScoreboard().getObjective("Ping").getScore(Bukkit.getOfflinePlayer(player.getPlayerListName())).setScore(ping);
		}
		else {
			player.getScoreboard().getObjective("Ping").getScore(player).setScore(ping);
		}
	}

}
