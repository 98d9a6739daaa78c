// Stand-in for Minecraft's Hoglin: a hostile beast of the nether, here a plain grazer that drops porkchops.
package net.minecraft.world.entity.monster.hoglin;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Uses Animal's goals here, so it wanders but never attacks. Minecraft's hoglin fights through its
 * brain AI instead.
 */
public class Hoglin extends Animal implements Enemy {
    public Hoglin(EntityType<? extends Hoglin> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes().add(Attributes.MAX_HEALTH, 40.0).add(Attributes.MOVEMENT_SPEED, 0.3F);
    }

    @Override protected void dropFromLootTable(DamageSource source, boolean recentlyHit) { dropMeat(Items.PORKCHOP, 2, 4); }
}
