// Stand-in for Bukkit's FixedMetadataValue: a value a plugin sets on a block.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
	private final Object value;

	public FixedMetadataValue(Plugin owningPlugin, Object value) { this.value = value; }

	public String asString() { return String.valueOf(value); }
}
