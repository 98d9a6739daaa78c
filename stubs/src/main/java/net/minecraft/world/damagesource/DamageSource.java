// Stand-in for Minecraft's DamageSource: the type of a hit, who caused it and what dealt it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    @Nullable private final Entity directEntity;
    @Nullable private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null); }
    @Nullable public Entity getEntity() { return causingEntity; }
    /**
     * Vanilla prefers an explicitly given source position; this stub only ever uses the direct
     * entity's.
     */
    @Nullable public Vec3 getSourcePosition() { return directEntity != null ? directEntity.position() : null; }
    public String getMsgId() { return type.value().msgId(); }
}
