// Stand-in for the Minecraft server and its console: loads one plug-in and runs console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender {

	public final List<Player> players = new ArrayList<Player>();
	final BukkitScheduler scheduler = new BukkitScheduler();
	final ScoreboardManager scoreboardManager = new ScoreboardManager();
	final PluginManager pluginManager = new PluginManager();
	final Map<String, String> commands = new HashMap<String, String>();
	final String version;
	JavaPlugin plugin;

	public Server(String version) {
		this.version = version;
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}

	public void load(File file, File pluginsFolder) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
		Map<String, Map<String, List<String>>> declared = (Map<String, Map<String, List<String>>>) description.get("commands");
		if (declared != null) {
			for (String name : declared.keySet()) {
				commands.put(name, name);
				for (String alias : declared.get(name).get("aliases")) {
					commands.put(alias, name);
				}
			}
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.dataFolder = new File(pluginsFolder, (String) description.get("name"));
		plugin.onEnable();
	}

	Player player(String name) {
		for (Player player : players) {
			if (player.getName().equals(name)) {
				return player;
			}
		}
		throw new IllegalArgumentException("No player " + name);
	}

	public void dispatch(String line) throws Exception {
		String[] words = line.trim().split(" +");
		if (words[0].equals("join")) {
			Player player = (Player) Class.forName("org.bukkit.craftbukkit." + version + ".entity.CraftPlayer").getConstructor(String.class).newInstance(words[1]);
			player.ping = Integer.parseInt(words[2]);
			players.add(player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("ping")) {
			player(words[1]).ping = Integer.parseInt(words[2]);
		} else if (words[0].equals("op")) {
			player(words[1]).op = true;
		} else if (words[0].equals("perm")) {
			player(words[1]).permissions.add(words[2]);
		} else if (words[0].equals("listname")) {
			player(words[1]).listName = words[2];
		} else if (words[0].equals("wait")) {
			scheduler.advance(20 * Integer.parseInt(words[1]));
		} else if (words[0].equals("list")) {
			for (Player player : players) {
				Objective objective = player.getScoreboard().getObjective(DisplaySlot.PLAYER_LIST);
				Score score = objective == null ? null : objective.scores.get(player.getPlayerListName());
				sendMessage(player.getPlayerListName() + (score == null ? "" : " " + score.getScore()));
			}
		} else if (words[0].equals("stop")) {
			// Only calls onDisable, unlike Bukkit, which also unregisters the plug-in's listeners
			// and cancels its scheduled tasks.
			plugin.onDisable();
		} else if (commands.containsKey(words[0])) {
			// The result of onCommand is ignored here, while Bukkit prints the command's
			// plugin.yml usage when it is false.
			plugin.onCommand(this, new Command(commands.get(words[0])), words[0], Arrays.copyOfRange(words, 1, words.length));
		} else {
			sendMessage("Unknown command");
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(args[0]);
		server.load(new File(args[1]), new File("plugins"));
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
			try {
				server.dispatch(line);
			} catch (Exception e) {
				System.out.println("Error: " + e);
			}
		}
		server.dispatch("stop");
	}
}
