/*
 * Shows each online player's ping as a score on a shared scoreboard objective in the player list,
 * and kicks players whose ping is over a configured limit. onEnable loads the settings, builds the
 * scoreboard and starts a repeating task that moves players onto that scoreboard, writes their
 * scores and checks the limit. onJoin writes a newcomer's score straight away. The ail reload
 * command re-reads the settings into the fields that the task reads on each run.
 */
package me.syterix.plugins.ping;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_6_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class Ping extends JavaPlugin implements Listener{

	static Ping instance; 
	public Scoreboard s;
	public BukkitTask task;
	public String str;
	FileConfiguration config;
	int timer;
	int pingLimit;
	int kickIfLaggingAfter;
	String kickMessage;
	String kickAnnoncement;
	/**
	 * Names of players with a pending delayed recheck, so a second recheck is not queued while one
	 * is still waiting.
	 */
	ArrayList<String> waitingForKick = new ArrayList<String>();
	
	
	
	public void onDisable() {
		Bukkit.getScheduler().cancelTask(task.getTaskId());
		// Clears the player-list slot only when the Ping objective holds it, so an objective shown
		// by something else stays in place.
		if (s.getObjective("Ping").equals(s.getObjective(DisplaySlot.PLAYER_LIST))) s.clearSlot(DisplaySlot.PLAYER_LIST);
	}
	
	public void onEnable() {
		instance = this;
		getServer().getPluginManager().registerEvents(this, this);
		
		File configFile = new File(getDataFolder(), "config.yml");
			if (!configFile.exists()) saveDefaultConfig();
		config = YamlConfiguration.loadConfiguration(configFile);
			timer = config.getInt("Update Every");
			pingLimit = config.getInt("Kick If Above");
			kickMessage = config.getString("Kick Message");
			kickAnnoncement = config.getString("Kick Announcement");
			kickIfLaggingAfter = config.getInt("Kick If Lagging After");
		
		s = Bukkit.getScoreboardManager().getNewScoreboard();
		s.registerNewObjective("Ping","dummy");
		// Claims the player-list slot only if it is free.
		if (s.getObjective(DisplaySlot.PLAYER_LIST) == null) s.getObjective("Ping").setDisplaySlot(DisplaySlot.PLAYER_LIST); 
		
		// Delay and period are in ticks, at 20 per second, so an "Update Every" of 5 gives 100
		// ticks. A reload changes timer but does not reschedule this task.
		task = Bukkit.getScheduler().runTaskTimer(this, new Runnable(){
			
			public void run() {
				if (Bukkit.getOnlinePlayers().length == 0) return;
				for (final Player p : Bukkit.getOnlinePlayers()) {
					if (p.getScoreboard() != s) p.setScoreboard(s);
					int ping = ((CraftPlayer) p).getHandle().ping;
					Objective ob = p.getScoreboard().getObjective("Ping");
					if (ob != null) {
						// When the list name differs from the account name, the score is keyed by
						// the list name through an offline-player lookup, so it matches the entry
						// shown in the list.
						if (!p.getPlayerListName().equals(p.getName())) p.getScoreboard().getObjective("Ping").getScore(Bukkit.getOfflinePlayer(p.getPlayerListName())).setScore(ping);
						else p.getScoreboard().getObjective("Ping").getScore(p).setScore(ping);
						// A limit of -1 turns kicking off. Ops and players with the exclude
						// permission are skipped.
						if ((pingLimit != -1) && (ping > pingLimit) && (!p.isOp()) && (!p.hasPermission("AmILagging.exclude"))) {
							// A positive delay gives a grace period. A delay of zero or less kicks
							// at once.
							if (kickIfLaggingAfter >0) {
								if (!waitingForKick.contains(p.getName())) {
									waitingForKick.add(p.getName());
									// Waits 20*kickIfLaggingAfter ticks, for example 10 seconds
									// becomes 200 ticks.
									Bukkit.getScheduler().runTaskLater(Ping.instance, new Runnable() {

										@Override
										public void run() {
											// re-check the player's ping once the grace period is over
											int currentPing = ((CraftPlayer) p).getHandle().ping;
											if (currentPing > pingLimit){
												// Fills in the message placeholders. With a limit of
												// 300 and a ping of 450, _max becomes 300 and _ping
												// becomes 450.
												p.kickPlayer(kickMessage.replaceAll("_max", ""+pingLimit).replaceAll("_ping", ""+currentPing));
												Bukkit.broadcastMessage(kickAnnoncement.replaceAll("_player", p.getDisplayName()));
											}
											// Runs whether or not the player was kicked, so the
											// player can be queued again on a later run.
											waitingForKick.remove(p.getName());
										}
									}, 20*kickIfLaggingAfter);
								}
							} else {
								p.kickPlayer(kickMessage.replaceAll("_max", ""+pingLimit).replaceAll("_ping", ""+ping));
								Bukkit.broadcastMessage(kickAnnoncement.replaceAll("_player", p.getDisplayName()));
							}
						}
					 } else s.registerNewObjective("Ping", "dummy");
				}
			}
		}, 20*timer, 20*timer);
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		int ping = ((CraftPlayer) p).getHandle().ping;
		// Builds the scoreboard here too if none exists yet, with the same steps as onEnable.
		if (s == null) {
			s = Bukkit.getScoreboardManager().getNewScoreboard();
			s.registerNewObjective("Ping","dummy");
			if (s.getObjective(DisplaySlot.PLAYER_LIST) == null) s.getObjective("Ping").setDisplaySlot(DisplaySlot.PLAYER_LIST);
		}
		if (p.getScoreboard() != s) p.setScoreboard(s);
		if (!p.getPlayerListName().equals(p.getName())) p.getScoreboard().getObjective("Ping").getScore(Bukkit.getOfflinePlayer(p.getPlayerListName())).setScore(ping);
		else p.getScoreboard().getObjective("Ping").getScore(p).setScore(ping);
	}
	
	
	/**
	 * Every branch returns false, which Bukkit treats as a failed command and answers with the
	 * command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
	if (command.getName().equalsIgnoreCase("ail")) {		
			if (args.length == 0) {
				sender.sendMessage("/(amilagging/ail) | reload");
				return false;
			}
			else if (args.length >1) {
				sender.sendMessage("Invalid arguements");
				return false;
			}
			else if (args[0].equalsIgnoreCase("reload")) {
				// Reads the file directly without restoring the defaults, so the file must still
				// exist.
				config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
				timer = config.getInt("Update Every");
				pingLimit = config.getInt("Kick If Above");
				kickMessage = config.getString("Kick Message");
				kickAnnoncement = config.getString("Kick Announcement");
				kickIfLaggingAfter = config.getInt("Kick If Lagging After");
				sender.sendMessage("Config reloaded");
				return false;
			}
		}
	return false;
	}
}
