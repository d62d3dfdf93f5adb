package me.Meldavio.TreasureChest;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.Console;

/** Starts the built plugin through the stand-in server console in an empty folder, as the README's start does. */
public abstract class ConsoleCase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	private Console console;

	@Before
	public void start() throws Exception {
		System.setOut(new PrintStream(out, true, "UTF-8"));
		console = new Console(folder.getRoot());
		console.load(new File("target/classes"));
	}

	@After
	public void stop() {
		console.stop();
		System.setOut(stdout);
	}

	/** Stops the server, which saves, and starts a new one on the same folder. */
	protected void restart() throws Exception {
		stop();
		start();
	}

	/** Runs the console lines and gives back what the server printed for them. */
	protected String run(String... lines) {
		out.reset();
		for (String line : lines) {
			console.run(line);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	protected static void assertHas(String output, String... parts) {
		for (String part : parts) {
			assertTrue("expected \"" + part + "\" in:\n" + output, output.contains(part));
		}
	}

	/** The type Tower: chests 2 blocks east and south of the spawn, glass 2 west; the area is left clear. */
	protected void createTower() {
		assertHas(run("join Steve op", "setblock 2 64 0 CHEST", "setblock 0 64 2 CHEST", "setblock -2 64 0 GLASS", "Steve //pos1 -2 64 -2", "Steve //pos2 2 65 2",
				"Steve /tchest create Tower", "setblock 2 64 0 AIR", "setblock 0 64 2 AIR", "setblock -2 64 0 AIR"), "You created the Treasure Chest Type: Tower.");
	}
}
