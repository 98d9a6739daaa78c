// Stand-in for Minecraft's DefaultAttributes: attribute suppliers by entity type, vanilla ones pre-filled.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.player.Player;

/**
 * Only these nine types have default suppliers. Minecraft's table covers every living entity type,
 * so any other type gets null here.
 */
public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        SUPPLIERS.put(EntityType.PLAYER, Player.createAttributes().build());
        SUPPLIERS.put(EntityType.ZOMBIE, Zombie.createAttributes().build());
        SUPPLIERS.put(EntityType.HOGLIN, Hoglin.createAttributes().build());
        SUPPLIERS.put(EntityType.COW, Cow.createAttributes().build());
        SUPPLIERS.put(EntityType.MOOSHROOM, Cow.createAttributes().build());
        SUPPLIERS.put(EntityType.PIG, Pig.createAttributes().build());
        SUPPLIERS.put(EntityType.CHICKEN, Chicken.createAttributes().build());
        SUPPLIERS.put(EntityType.SHEEP, Sheep.createAttributes().build());
        SUPPLIERS.put(EntityType.RABBIT, Rabbit.createAttributes().build());
    }

    @Nullable public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) { return SUPPLIERS.get(type); }

    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
