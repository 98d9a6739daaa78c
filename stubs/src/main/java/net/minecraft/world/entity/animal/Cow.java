// Stand-in for Minecraft's Cow: prey that drops its raw meat.
package net.minecraft.world.entity.animal;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Cow extends Animal {
    public Cow(EntityType<? extends Cow> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.MOVEMENT_SPEED, 0.2F);
    }

    /**
     * Drops only 1 to 3 beef, with no leather.
     */
    @Override protected void dropFromLootTable(DamageSource source, boolean recentlyHit) { dropMeat(Items.BEEF, 1, 3); }
}
