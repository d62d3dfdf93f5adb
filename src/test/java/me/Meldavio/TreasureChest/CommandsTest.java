/*
 * Drives the /tchest sub-commands through console lines and checks the printed text. Lines that
 * begin with a player's name act as that player, and the other lines run on the console. Each test
 * starts from an empty server folder. The tests cover who may run each sub-command, the argument
 * checks, and the effects on keys, inventories, balances and chest types.
 */
package me.Meldavio.TreasureChest;

import static org.junit.Assert.assertEquals;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class CommandsTest extends ConsoleCase {

	@Test
	public void consoleGivesKeysThatThePlayerSees() {
		run("join Steve");
		// Console gifts add up: 2 and then 1 leave Steve with 3 keys.
		assertHas(run("tchest givekey Steve 2", "tchest givekey Steve 1", "Steve /tchest key"), "[TreasureChest] [TreasureChest] You gave 2 keys to Steve!",
				"[Steve] [TreasureChest] You have 3 Treasure Chest key.");
		// An offline player and a missing amount each get their own error.
		assertHas(run("tchest givekey Alex 1", "tchest givekey Steve"), "The specified player does NOT exist.", "USAGE: /TChest GiveKey <Player> <Amount>.");
	}

	@Test
	public void consoleGivesTreasureChestsUpToAStack() {
		run("join Steve");
		// 64, a full stack, is the most one gift allows, and it lands in slot 0.
		assertHas(run("tchest givetchest Steve 64", "inv Steve"), "[Steve] [TreasureChest] 64 Treasure Chest has been added to your inventory!",
				"[TreasureChest] [TreasureChest] You gave 64 Treasure Chest to Steve!", "[0] 64 CHEST 'Treasure Chest'");
		// 65 is over the cap. An offline name, a missing amount and an unknown sub-command each
		// get their own message.
		assertHas(run("tchest givetchest Steve 65", "tchest givetchest Steve 0", "tchest givetchest Alex 1", "tchest givetchest Steve", "tchest foo"),
				"Non puoi dare più di 64 Treasure Chest per volta!", "The player specified is offline.", "Type the name of the player and the number of Treasure Chest.",
				"[TreasureChest] This commands does NOT exist.");
	}

	@Test
	public void aFullInventoryGetsTheTreasureChestDropped() {
		run("join Steve");
		// Slots 0 to 35 fill the whole main inventory, so nothing more fits.
		for (int i = 0; i < 36; i++) {
			Bukkit.getPlayer("Steve").getInventory().setItem(i, new ItemStack(Material.STONE));
		}
		// The two chests drop at Steve's spot, the spawn at 0.5 64.0 0.5.
		assertHas(run("tchest givetchest Steve 2", "look"), "Your inventory is full, 2 Treasure Chest dropped on the ground!", "2 CHEST 'Treasure Chest' lying at 0.5 64.0 0.5");
	}

	@Test
	public void helpPagesAndCredits() {
		run("join Steve");
		// With no argument the first of two help pages is shown; "1" and "2" pick a page.
		assertHas(run("Steve /tchest"), "- Key", "Pag 1/2");
		assertHas(run("Steve /tchest 1"), "Pag 1/2");
		assertHas(run("Steve /tchest 2"), "- Reload", "Pag 2/2");
		assertHas(run("Steve /tchest credits"), "Plugin coded by: Jane Doe.");
		// An unknown word gets the same reply as an unknown sub-command.
		assertHas(run("Steve /tchest nothing"), "[Steve] [TreasureChest] This commands does NOT exist.");
	}

	@Test
	public void theMenuOpensWithItsPermissionAndShowsNoKeysAsZero() {
		run("join Steve");
		// Without tchest.gui the menu stays shut.
		assertHas(run("Steve /tchest gui"), "You don't have permissions to do this here.");
		// Slot 11 sells a key at the configured price of 100 and shows the key count, 0 here. Slot
		// 15 opens a chest.
		assertHas(run("perm Steve tchest.gui", "Steve /tchest gui", "inv Steve"), "Steve has open TreasureChest Menu: [11] 1 TRIPWIRE_HOOK 'Buy a Key' [Cost: 100,  , Your Keys: 0]",
				"[15] 1 CHEST 'Open a Treasure Chest'");
	}

	@Test
	public void playerGivesKeysAndTreasureChestsWithThePermissions() {
		run("join Steve", "join Alex");
		// Without tchest.givekey and tchest.givetchest, both gifts are refused.
		assertHas(run("Steve /tchest givekey Alex 2", "Steve /tchest givetchest Alex 1"), "You don't have permissions to do this here.", "You don't have permissions to do this.");
		run("perm Steve tchest.givekey", "perm Steve tchest.givetchest");
		assertHas(run("Steve /tchest givekey Alex 2", "Steve /tchest givekey Bob 2", "Steve /tchest givekey Alex"), "[Alex] [TreasureChest] You now have 2 Treasure Chest key.",
				"[Steve] [TreasureChest] The specified player does NOT exist.", "[Steve] [TreasureChest] USAGE: /TChest GiveKey <Player> <Amount>.");
		// A player's gift has the same 64 cap and offline check as a console gift.
		assertHas(run("Steve /tchest givetchest Alex 3", "Steve /tchest givetchest Alex 65", "Steve /tchest givetchest Bob 1"), "[Alex] [TreasureChest] 3 Treasure Chest has been added",
				"[Steve] [TreasureChest] Non puoi dare più di 64", "[Steve] [TreasureChest] The player specified is offline.");
	}

	@Test
	public void buyingTakesTheMoneyOrSaysWhyNot() {
		run("join Steve", "eco give Steve 600");
		// 600 coins minus the price of 500 leaves 100.0, and one chest item goes to slot 0.
		assertHas(run("Steve /tchest buy", "balance Steve", "inv Steve"), "1 Treasure Chest has been added to your inventory!", "Steve has 100.0", "[0] 1 CHEST 'Treasure Chest'");
		// With 100 left, the second purchase is refused and the balance does not change.
		assertHas(run("Steve /tchest buy", "balance Steve"), "You don't have enough coins. You need 500 coins.", "Steve has 100.0");
		TreasureChest.pl.econ = null;
		// With no economy, the purchase reports that Vault is missing.
		assertHas(run("Steve /tchest buy"), "Vault is not correctly installed.");
		Config.tchestBuy = false;
		assertHas(run("Steve /tchest buy"), "Teasure Chest buying is disabled.");
	}

	@Test
	public void listIsPaddedToEightRowsAndNeedsItsPermission() {
		run("join Steve");
		assertHas(run("Steve /tchest list"), "You don't have permissions to do this.");
		createTower();
		String out = run("perm Steve tchest.list", "Steve /tchest list");
		assertHas(out, "TChests", "█ - Tower");
		// One row lists Tower and seven bare rows fill the list to eight. Splitting on the bare
		// row gives one more piece than there are bare rows.
		assertEquals(7, out.split("\\[Steve\\] █\n", -1).length - 1);
	}

	@Test
	public void removeTakesAnExistingTypeOnly() {
		createTower();
		run("join Alex");
		// Alex is not an op, and the sub-command answers as if it did not exist.
		assertHas(run("Alex /tchest remove Tower"), "[Alex] [TreasureChest] This commands does NOT exist.");
		// The second removal finds no Tower left.
		assertHas(run("Steve /tchest remove Tower", "Steve /tchest remove Tower"), "You just removed Tower from the Treasure Chest types.",
				"The Treasure Chest Type Tower does NOT exist.");
	}

	@Test
	public void theItemInHandBecomesTheTreasureChestItem() {
		run("join Steve op");
		// An empty hand is refused.
		assertHas(run("Steve /tchest settchestitem"), "This item is NOT valid.");
		// Steve still holds the one Gem, so two more make a stack of 3 in slot 0.
		assertHas(run("Steve hold DIAMOND 1 &bGem", "Steve /tchest settchestitem", "tchest givetchest Steve 2", "inv Steve"),
				"You changed the item to open the Treasure Chest Menu.", "2 Gem has been added to your inventory!", "[0] 3 DIAMOND 'Gem'");
		String out = run("Steve hold STONE", "Steve /tchest settchestitem", "tchest givetchest Steve 1", "eco give Steve 500", "Steve /tchest buy");
		// Both the gift and the purchase hand out the new item, so the message appears twice and
		// the split gives 3 pieces.
		assertEquals(3, out.split("1 STONE has been added to your inventory!", -1).length);
	}

	@Test
	public void commandRewardsAreAddedToAType() {
		createTower();
		// A name with no command gets the usage text.
		assertHas(run("Steve /tchest addcmd Tower Gift", "Steve /tchest addcmd Tower Gift give %player% diamond"), "USAGE: /Tchest addCmd",
				"You just added the command to the list of the possible commands.");
		// Each word of the command is stored with a trailing space, hence "diamond ".
		assertEquals("give %player% diamond ", TChestType.getTChestType("Tower").getCmds().get("Gift"));
	}

	@Test
	public void testTellsAnOpWhetherTheyHoldANode() {
		run("join Steve op", "join Alex");
		assertHas(run("Steve /tchest test tchest.list"), "[Steve] TRUE");
		assertHas(run("Alex /tchest test tchest.list"), "This commands does NOT exist.");
	}

	@Test
	public void createMakesOrUpdatesATypeFromTheSelection() {
		run("join Steve op");
		// Without a WorldEdit selection, create prints nothing.
		assertEquals("", run("Steve /tchest create Tower"));
		assertHas(run("Steve /tchest create"), "Specify the name of the Treasure Chest.");
		createTower();
		// Steve stands on block 0,64,0, so the chest at 2,64,0 is stored under "2,0,0".
		assertEquals("CHEST(0)", TChestType.getTChestType("Tower").getSblocks().get("2,0,0").toString());
		// The lowercase name still finds Tower. Re-creating replaces the structure with what the
		// box holds now, which is only the gold block because createTower cleared the rest.
		assertHas(run("setblock 1 65 1 GOLD_BLOCK", "Steve /tchest create tower"), "You updated the schematic of the Treasure Chest Type: Tower.");
		assertEquals("{1,1,1=GOLD_BLOCK(0)}", TChestType.getTChestType("Tower").getSblocks().toString());
	}

	@Test
	public void moneyRewardIsSetOrTurnedOff() {
		createTower();
		assertHas(run("Steve /tchest setmoneyreward Tower 10 20"), "You set a money reward for the Treasure Chest Type: Tower");
		assertEquals(20, TChestType.getTChestType("Tower").getMaxMoneyReward());
		// 0 0 turns money off. An unknown type and a missing range each get their own reply.
		assertHas(run("Steve /tchest setmoneyreward Tower 0 0", "Steve /tchest setmoneyreward Bob 1 2", "Steve /tchest setmoneyreward Tower"),
				"You cancel the money reward for the Treasure Chest Type: Tower", "This Treasure Chest does NOT exists.", "Usage: /SetMoneyReward");
		assertEquals(0, TChestType.getTChestType("Tower").getMaxMoneyReward());
	}

	@Test
	public void setCoinItemOnlyRefusesWithoutItsPermission() {
		run("join Steve", "join Alex op");
		assertHas(run("Steve /tchest setcoinitem"), "You don't have permissions to do this here.");
		// An op gets no output at all.
		assertEquals("", run("Alex /tchest setcoinitem"));
	}
}
