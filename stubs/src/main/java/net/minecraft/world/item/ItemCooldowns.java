// Stand-in for Minecraft's ItemCooldowns: per-item use cooldowns of a player, counted in ticks.
package net.minecraft.world.item;

import java.util.*;

public class ItemCooldowns {
    private final Map<Item, CooldownInstance> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(Item item) { return getCooldownPercent(item, 0.0F) > 0.0F; }

    public float getCooldownPercent(Item item, float partialTicks) {
        CooldownInstance cooldown = cooldowns.get(item);
        if (cooldown == null) return 0.0F;
        float total = cooldown.endTime - cooldown.startTime;
        float left = cooldown.endTime - (tickCount + partialTicks);
        return Math.max(0.0F, Math.min(1.0F, left / total));
    }

    public void tick() {
        tickCount++;
        cooldowns.values().removeIf(cooldown -> cooldown.endTime <= tickCount);
    }

    /**
     * No start or end hooks run here, unlike Minecraft's onCooldownStarted and onCooldownEnded,
     * which the server uses to tell clients.
     */
    public void addCooldown(Item item, int ticks) { cooldowns.put(item, new CooldownInstance(tickCount, tickCount + ticks)); }

    record CooldownInstance(int startTime, int endTime) { }
}
