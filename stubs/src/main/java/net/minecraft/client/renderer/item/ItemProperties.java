// Stand-in for Minecraft's ItemProperties: model properties registered per item.
package net.minecraft.client.renderer.item;

import java.util.*;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction property) {
        PROPERTIES.computeIfAbsent(item, key -> new HashMap<>()).put(name, property);
    }

    @Nullable
    public static ItemPropertyFunction getProperty(ItemStack stack, ResourceLocation name) {
        // Only per-item entries are searched, unlike Minecraft, which also has properties shared
        // by all items.
        return PROPERTIES.getOrDefault(stack.getItem(), Map.of()).get(name);
    }
}
