// Stand-in for Bukkit's Material: the materials this project's code, resources and tests use, with their max stack sizes.
package org.bukkit;

public enum Material {
	AIR, STONE, GLASS, GOLD_BLOCK, CHEST, DIAMOND, TRIPWIRE_HOOK, ENDER_PEARL(16), DIAMOND_SWORD(1);

	private final int maxStack;

	Material() { this(64); }
	Material(int maxStack) { this.maxStack = maxStack; }

	public int getMaxStackSize() { return maxStack; }

	public static Material getMaterial(String name) {
		try {
			return valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
