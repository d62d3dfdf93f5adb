/*
 * Unit tests of Utils and ItemStackUtils on a World built directly, without a server.
 */
package me.Meldavio.TreasureChest.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sk89q.worldedit.bukkit.selections.Selection;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Test;

public class UtilsTest {
	private final World world = new World();

	@Test
	public void theBoxHoldsBothCornersWhicheverWayTheyAreGiven() {
		List<Block> box = Utils.blocksFromTwoPoints(new Location(world, -2, 64, 2), new Location(world, 2, 65, -2));
		// The corners are 5 apart in x and z and 2 apart in y, giving five by two by five, 50
		// blocks.
		assertEquals(50, box.size());
		assertTrue(box.contains(world.getBlockAt(2, 65, -2)) && box.contains(world.getBlockAt(-2, 64, 2)));
		// Swapping the corners gives the same set of blocks.
		assertEquals(new HashSet<>(box), new HashSet<>(Utils.blocksFromTwoPoints(new Location(world, 2, 65, -2), new Location(world, -2, 64, 2))));
	}

	@Test
	public void randIntReachesBothEndsAndNoFurther() {
		Set<Integer> seen = new HashSet<>();
		// 300 draws from three values miss one with a chance below 3 times (2/3)^300, so seeing
		// all three is expected.
		for (int i = 0; i < 300; i++) {
			seen.add(Utils.RandInt(3, 5));
		}
		assertEquals(new HashSet<>(Arrays.asList(3, 4, 5)), seen);
	}

	@Test
	public void selectedBlocksAreKeyedByTheirOffsetFromThePlayer() {
		// Standing at 10.5, 64, -3.5 puts the player on block 10, 64, -4.
		Player p = new Player("Steve", new Location(world, 10.5, 64, -3.5), false);
		world.getBlockAt(12, 65, -5).setType(Material.CHEST);
		world.getBlockAt(12, 65, -5).setData((byte) 3);
		Selection selection = new Selection(new Location(world, 13, 66, -6), new Location(world, 9, 64, -2));
		// The chest at 12, 65, -5 lies at 2, 1, -1 from that block, and its data value 3 is kept.
		assertEquals("{2,1,-1=CHEST(3)}", Utils.getLocationRelatedToPlayer(p, selection).toString());
		assertNull(Utils.getLocationRelatedToPlayer(p, null));
		// A box that holds only air also gives null.
		assertNull(Utils.getLocationRelatedToPlayer(p, new Selection(new Location(world, 0, 0, 0), new Location(world, 1, 1, 1))));
	}

	@Test
	public void anItemComesBackFromItsTextForm() {
		ItemStack named = new ItemStack(Material.DIAMOND_SWORD, 1, (short) 7);
		ItemMeta im = named.getItemMeta();
		im.setDisplayName("\u00a7bBlade");
		// The colon in the lore line checks that deserialize splits at most five ways.
		im.setLore(Arrays.asList("sharp", "old: very"));
		named.setItemMeta(im);
		assertEquals(named, ItemStackUtils.deserialize(ItemStackUtils.serialize(named)));
		ItemStack plain = new ItemStack(Material.STONE, 5);
		// With no name and no lore, only the three base fields are written.
		assertEquals("STONE:0:5", ItemStackUtils.serialize(plain));
		assertEquals(plain, ItemStackUtils.deserialize("STONE:0:5"));
	}
}
