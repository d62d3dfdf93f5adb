/*
 * Checks what survives a server restart: the two files written on enable, every part of a chest
 * type, the players' keys and the removal of a type. Also checks that reload rereads an edited
 * config.yml.
 */
package me.Meldavio.TreasureChest;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class ConfigTest extends ConsoleCase {

	@Test
	public void enableWritesTheConfigsAndDisableSavesWhatTheNextStartLoads() throws Exception {
		assertTrue(new File(folder.getRoot(), "plugins/TreasureChest/config.yml").exists());
		assertTrue(new File(folder.getRoot(), "plugins/TreasureChest/TChests.yml").exists());
		createTower();
		run("Steve hold DIAMOND 3 &bGem", "Steve /tchest additem Tower", "Steve /tchest addcmd Tower Gift say hi", "Steve /tchest setmoneyreward Tower 5 9",
				"tchest givekey Steve 2");
		restart();
		TChestType tower = TChestType.getTChestType("Tower");
		// The & in "&bGem" comes back as the section-sign colour code.
		assertEquals("[3 DIAMOND '\u00a7bGem']", tower.getItems().toString());
		// The trailing space that addcmd adds after each word is kept through saving.
		assertEquals("{Gift=say hi }", tower.getCmds().toString());
		// Two chests and one glass block. The rest of the box was air, so it is not stored.
		assertEquals(3, tower.getSblocks().size());
		assertEquals("CHEST(0)", tower.getSblocks().get("2,0,0").toString());
		assertEquals(5, tower.getMinMoneyReward());
		assertEquals(9, tower.getMaxMoneyReward());
		assertHas(run("join Steve", "Steve /tchest key"), "You have 2 Treasure Chest key.");
	}

	@Test
	public void aRemovedTypeStaysRemovedAfterARestart() throws Exception {
		createTower();
		restart();
		assertHas(run("join Steve op", "Steve /tchest remove Tower"), "You just removed Tower");
		restart();
		assertNull(TChestType.getTChestType("Tower"));
	}

	@Test
	public void reloadReadsTheEditedConfig() throws Exception {
		Path config = new File(folder.getRoot(), "plugins/TreasureChest/config.yml").toPath();
		// The key price is raised from 100 to 250 on disk, and the menu should show 250 after
		// reload.
		Files.write(config, new String(Files.readAllBytes(config), UTF_8).replace("Key_Price: 100", "Key_Price: 250").getBytes(UTF_8));
		run("join Steve op");
		assertHas(run("Steve /tchest reload", "Steve /tchest gui", "inv Steve"), "Configs reloaded!", "Cost: 250");
	}
}
