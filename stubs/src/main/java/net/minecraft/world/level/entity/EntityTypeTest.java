// Stand-in for Minecraft's EntityTypeTest: picks entities of one kind (EntityType implements it).
package net.minecraft.world.level.entity;

import javax.annotation.Nullable;

public interface EntityTypeTest<B, T extends B> {
    @Nullable
    T tryCast(B entity);
}
