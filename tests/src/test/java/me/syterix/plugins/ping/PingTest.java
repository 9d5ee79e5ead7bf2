/*
 * Runs the ping plug-in builds through the stub server: each test starts a Server for one
 * CraftBukkit version, loads a build's compiled classes, types console lines and compares what is
 * printed. start points System.out at a buffer, and restore puts it back after each test. Each
 * "wait N" passes N seconds.
 */
package me.syterix.plugins.ping;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PingTest {

	static final PrintStream console = System.out;

	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	/**
	 * Redirects output before building the Server, so lines printed while the plug-in loads are
	 * caught too.
	 */
	void start(String version, String build) throws Exception {
		System.setOut(new PrintStream(out, true));
		server = new Server(version);
		server.load(new File("../" + build + "/target/classes"), plugins.getRoot());
	}

	/**
	 * Clears the buffer first, so the result holds only what these lines printed.
	 */
	String type(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.dispatch(line);
		}
		return out.toString();
	}

	/**
	 * Tests call this before start, so the plug-in finds the file already in the AmILagging folder
	 * when it loads.
	 */
	void config(String text) throws Exception {
		new File(plugins.getRoot(), "AmILagging").mkdirs();
		FileWriter writer = new FileWriter(new File(plugins.getRoot(), "AmILagging/config.yml"));
		writer.write(text);
		writer.close();
	}

	@After
	public void restore() {
		System.setOut(console);
	}

	void tabList(String version, String build, String listName, String afterStop) throws Exception {
		start(version, build);
		assertEquals("alice 120\n", type("join alice 120", "list"));
		assertEquals(listName + " 80\n", type("listname alice " + listName, "ping alice 80", "wait 5", "list"));
		assertEquals(afterStop + "\n", type("stop", "ping alice 90", "wait 5", "list"));
	}

	@Test
	public void tabListShowsAndRefreshesPing() throws Exception {
		// After stop, the 002 and 001 builds still show the old score of 80, not 90, and the 003
		// build shows none.
		tabList("v1_5_R3", "002_ping", "alice", "alice 80");
		tabList("v1_6_R1", "001_ping", "Alice", "Alice 80");
		tabList("v1_6_R2", "003_ping", "Alice", "Alice");
		// Bob is online before the plug-in loads, and he must still get a score.
		server = new Server("v1_5_R3");
		type("join bob 100");
		server.load(new File("../002_ping/target/classes"), plugins.getRoot());
		assertEquals("bob 100\n", type("wait 5", "list"));
	}

	void kick(String version, String build) throws Exception {
		start(version, build);
		type("join alice 120", "join bob 1500", "join carol 2000", "op carol");
		// Carol is also over the default limit but is an op. Each kick prints the stub's line,
		// then the plug-in's broadcast.
		assertEquals("bob was kicked: Your ping (1500 ms) is above 1000 ms\nbob was kicked for lagging\n", type("wait 5"));
		assertEquals("alice 120\ncarol 2000\n", type("list"));
	}

	@Test
	public void kicksLaggingPlayersButNotOperators() throws Exception {
		kick("v1_5_R3", "002_ping");
		kick("v1_6_R1", "001_ping");
	}

	@Test
	public void limitOfMinusOneKicksNobody() throws Exception {
		config("Update Every: 5\nKick If Above: -1\n");
		start("v1_5_R3", "002_ping");
		assertEquals("bob 1500\n", type("join bob 1500", "wait 5", "list"));
	}

	@Test
	public void gracePeriodAndExclusion() throws Exception {
		start("v1_6_R2", "003_ping");
		type("join alice 1500", "join bob 1500", "join carol 1500", "op carol", "join dave 1500", "perm dave AmILagging.exclude");
		// Nobody is kicked in the first 14 seconds. At second 15 only bob goes, because alice fell
		// to 100, carol is an op and dave is excluded.
		assertEquals("", type("wait 5", "ping alice 100", "wait 9"));
		assertEquals("bob was kicked: Your ping (1500 ms) is above 1000 ms\nbob was kicked for lagging\n", type("wait 1"));
		assertEquals("alice 100\ncarol 1500\ndave 1500\n", type("list"));
	}

	@Test
	public void commandPrintsUsageAndReloads() throws Exception {
		start("v1_6_R2", "003_ping");
		assertEquals("/(amilagging/ail) | reload\n", type("ail"));
		assertEquals("Invalid arguements\n", type("ail reload now"));
		config("Update Every: 5\nKick If Above: 100\nKick Message: _ping over _max\nKick Announcement: bye _player\n");
		assertEquals("Config reloaded\nalice was kicked: 120 over 100\nbye alice\n", type("join alice 120", "amilagging reload", "wait 5"));
	}
}
