// Stand-in for Minecraft's Sheep: prey that drops its raw meat.
package net.minecraft.world.entity.animal;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Sheep extends Animal {
    public Sheep(EntityType<? extends Sheep> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes().add(Attributes.MAX_HEALTH, 8.0).add(Attributes.MOVEMENT_SPEED, 0.23F);
    }

    /**
     * Drops only 1 to 2 mutton, with no wool.
     */
    @Override protected void dropFromLootTable(DamageSource source, boolean recentlyHit) { dropMeat(Items.MUTTON, 1, 2); }
}
