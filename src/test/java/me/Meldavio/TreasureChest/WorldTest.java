/*
 * Plays the plugin through in the world: the chest item opening the menu, buying keys, building a
 * type's structure on opening and restoring it after the last chest. It also covers the guards on
 * someone else's chest, the checks before opening, the kinds of reward and mob drops. Ticks are
 * advanced by hand, so the 100-tick restore can be checked one tick on either side.
 */
package me.Meldavio.TreasureChest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class WorldTest extends ConsoleCase {

	/** Steve gets a key and a Treasure Chest item, and opens one from the menu. */
	private String open() {
		// Slot 15 of the menu opens a chest.
		return run("tchest givekey Steve 1", "tchest givetchest Steve 1", "Steve /tchest gui", "Steve click 15");
	}

	private void addGemToTower() {
		run("Steve hold DIAMOND 3 &bGem", "Steve /tchest additem Tower", "Steve hold AIR");
	}

	@Test
	public void theTreasureChestItemOpensTheMenuAndIsNeverPlaced() {
		run("join Steve", "tchest givetchest Steve 1");
		assertHas(run("Steve rightclick", "inv Steve"), "(cancelled)", "Steve has open TreasureChest Menu");
		String out = run("Steve break 3 64 3", "Steve place 3 64 3", "Steve frame", "block 3 64 3");
		assertHas(out, "You can't place a Treasure Chest.", "3 64 3: AIR(0)");
		// Break, place and frame are each cancelled, and three cancellations split the output into
		// four pieces.
		assertEquals(4, out.split("\\(cancelled\\)", -1).length);
		// Other items are placed as normal.
		assertHas(run("Steve hold STONE", "Steve place 3 64 3", "block 3 64 3"), "3 64 3: STONE(0)");
	}

	@Test
	public void theMenuSellsKeysForMoney() {
		run("join Steve", "perm Steve tchest.gui", "eco give Steve 150", "Steve /tchest gui");
		// 150 minus the price of 100 leaves 50.0.
		assertHas(run("Steve click 11", "inv Steve", "balance Steve"), "You just bought a key for 100 coins.", "Your Keys: 1]", "Steve has 50.0");
		assertHas(run("Steve click 11", "inv Steve"), "You don't have enough coins. You need 100 coins.", "Steve has open container.inventory");
		run("Steve /tchest gui");
		TreasureChest.pl.econ = null;
		assertHas(run("Steve click 11"), "Mhm it seems that Essentials is NOT working.");
	}

	@Test
	public void openingBuildsTheStructureAndTheLastChestPutsItBack() {
		createTower();
		addGemToTower();
		assertHas(open(), "You just opened a Treasure Chest.");
		// The owner tag names Steve, and the single chest item was used up, leaving the hand
		// empty.
		assertHas(run("block 2 64 0", "block -2 64 0", "inv Steve", "Steve /tchest key"), "2 64 0: CHEST(0) TChest=Steve", "-2 64 0: GLASS(0)", "Steve holds 1 AIR",
				"You have 0 Treasure Chest key.");
		// Moves are undone while chests remain unopened, so Steve stays on the spawn.
		assertHas(run("Steve move 1 64 1", "Steve move 1 64 1"), "Steve is at 0.5 64.0 0.5");
		String out = run("Steve rightclick 2 64 0", "Steve rightclick 2 64 0", "look");
		// The drop and the firework sit on the top centre of the chest, and the hologram one block
		// higher.
		assertHas(out, "You found 3 Gem in the Treasure Chest!", "3 DIAMOND 'Gem' lying at 2.5 65.0 0.5", "FIREWORK at 2.5 65.0 0.5", "hologram at 2.5 66.0 0.5: [3 Gem]");
		// A second click on an opened chest gives no reward: one "You found" splits the output
		// into two pieces.
		assertEquals(2, out.split("You found", -1).length);
		// Opening the last chest frees Steve, but for 99 ticks the structure stands, with the
		// opened chest tagged none.
		assertHas(run("Steve rightclick 0 64 2", "tick 99", "block 2 64 0", "Steve move 4 64 4", "Steve move 5 64 5"), "2 64 0: CHEST(0) TChest=none", "Steve is at 5.5 64.0 5.5");
		// The 100th tick restores the air, deletes the holograms and removes the instance from
		// TChest.tchests.
		out = run("tick 1", "block 2 64 0", "block -2 64 0", "look");
		assertHas(out, "2 64 0: AIR(0)", "-2 64 0: AIR(0)");
		assertFalse(out.contains("hologram"));
		assertEquals(0, TChest.tchests.size());
	}

	@Test
	public void othersCannotOpenTakeOrWalkIntoSomeonesTreasureChest() {
		createTower();
		addGemToTower();
		run("join Alex");
		open();
		// The owner tag stops Alex from opening Steve's chest.
		assertHas(run("Alex rightclick 2 64 0", "block 2 64 0"), "[Alex] [TreasureChest] You don't own this Treasure Chest.", "TChest=Steve");
		run("Alex move 6 64 0", "Alex move 3 64 0");
		// Alex is kept out of the structure and ends at 5.5 64.2 0.5.
		assertHas(run("Alex move 2 64 0"), "Alex is at 5.5 64.2 0.5");
		run("Steve rightclick 2 64 0");
		// Only the owner may pick up the dropped reward.
		assertHas(run("Alex pickup", "Steve pickup"), "(cancelled)", "Steve picked up 3 DIAMOND 'Gem'");
	}

	@Test
	public void openingIsRefusedUnlessEverythingIsReady() {
		run("join Steve op", "tchest givetchest Steve 1", "Steve /tchest gui");
		// With no types, the menu cannot open a chest, even for an op.
		assertHas(run("Steve click 15"), "There aren't any Treasure Chest type set in the config.");
		createTower();
		run("join Alex", "perm Alex tchest.gui", "Alex /tchest gui");
		// Alex has tchest.gui but not tchest.opentchest.
		assertHas(run("Alex click 15"), "You don't have permissions to open a Treasure Chest here.");
		assertHas(run("Steve /tchest gui", "Steve click 15"), "You don't have enough keys to open a Treasure Chest.");
		// A stone at 2 65 -2 lies inside the type's box around Steve, so the area is not clear.
		assertHas(run("tchest givekey Steve 2", "setblock 2 65 -2 STONE", "Steve /tchest gui", "Steve click 15"), "You need a clear area to open Treasure Chests!");
		// A second opening right after the first is refused.
		assertHas(run("setblock 2 65 -2 AIR", "Steve /tchest gui", "Steve click 15", "Steve /tchest gui", "Steve click 15"), "You just opened a Treasure Chest.",
				"You have already opened a Treasure Chest few seconds ago.");
		run("perm Alex tchest.opentchest", "tchest givekey Alex 1", "Alex move 5 64 0", "Alex /tchest gui");
		// Alex at 5 64 0 is too close to Steve's open chest.
		assertHas(run("Alex click 15"), "There is another opened Treasure Chest nearby you!");
		// In another world the same area is not counted as nearby, and no listener error is
		// logged.
		String out = run("Alex world nether", "Alex move 3 64 3", "Alex /tchest gui", "Alex click 15");
		assertHas(out, "Alex is at 3.5 64.0 3.5", "[Alex] [TreasureChest] You just opened a Treasure Chest.");
		assertFalse(out.contains("Could not pass event"));
	}

	@Test
	public void eachChestGivesOneRewardOfAKindTheTypeHas() {
		createTower();
		run("Steve /tchest setmoneyreward Tower 10 10");
		open();
		// A money range of 10 to 10 can only pay 10.
		assertHas(run("Steve rightclick 2 64 0", "balance Steve"), "You found 10 coins in the Treasure Chest!", "Steve has 10.0");
		run("Steve /tchest setmoneyreward Tower 0 0", "Steve /tchest addcmd Tower Gift give %player% diamond");
		// openChest reads the type at each chest, so changes made after opening apply. With money
		// off and one command, the next chest runs it as the console. The test server has no give
		// command, hence "Unknown command", and the reward shown is the name Gift.
		assertHas(run("Steve rightclick 0 64 2"), "Unknown command: give Steve diamond", "You found Gift in the Treasure Chest!");
	}

	@Test
	public void mobsDropTheTreasureChestByChance() {
		run("join Steve");
		Config.tchestMobDropChance = 0;
		// At 0 percent the zombie drops nothing.
		assertHas(run("Steve kill"), "The zombie dropped []");
		Config.tchestMobDropChance = 100;
		// At 100 percent a chest item drops.
		assertHas(run("Steve kill", "Steve kill", "Steve kill"), "The zombie dropped [1 CHEST 'Treasure Chest']");
	}
}
