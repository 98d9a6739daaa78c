// Stand-in for Minecraft's DamageSources: the damage sources of a level (stand-in no-arg constructor, one per level).
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final Holder<DamageType> mobAttack = type("mob");
    private final Holder<DamageType> playerAttack = type("player");
    private final DamageSource generic = new DamageSource(type("generic"));
    private final DamageSource genericKill = new DamageSource(type("genericKill"));

    /**
     * Every type here gets exhaustion 0.1 and no scaling; Minecraft's generic and generic_kill
     * types have exhaustion 0.
     */
    private static Holder<DamageType> type(String msgId) { return Holder.direct(new DamageType(msgId, 0.1F)); }
    public DamageSource generic() { return generic; }

    public DamageSource genericKill() { return genericKill; }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(mobAttack, mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource(playerAttack, player); }
}
