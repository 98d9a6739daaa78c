// Stand-in for Minecraft's Animal: a grazing creature that wanders and looks around (no breeding here).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;

public abstract class Animal extends AgeableMob {
    protected Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder createAnimalAttributes() { return Mob.createMobAttributes(); }

    /**
     * Minecraft's Animal registers no goals itself, and each animal adds its own, including more
     * than these, such as panicking and breeding.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
    }

    protected void dropMeat(ItemLike item, int min, int max) {
        if (!isBaby()) spawnAtLocation(new ItemStack(item, min + random.nextInt(max - min + 1)));
    }
}
