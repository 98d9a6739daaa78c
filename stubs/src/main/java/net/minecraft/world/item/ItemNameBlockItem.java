// Stand-in for Minecraft's ItemNameBlockItem: a block item with its own item name (seeds, carrots); no real game behind it.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class ItemNameBlockItem extends BlockItem {
    public ItemNameBlockItem(Block block, Properties properties) { super(block, properties); }

    @Override public String getDescriptionId() { return getOrCreateDescriptionId(); }
}
