// Stand-in for Minecraft's AxeItem: digs wood (logs, planks, chests) fast; no real game behind it.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

/**
 * No log stripping on use here, unlike Minecraft's axe.
 */
public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, Properties properties) { super(tier, BlockTags.MINEABLE_WITH_AXE, properties); }
}
