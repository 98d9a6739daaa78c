// Stand-in for NeoForge's EventHooks: the hooks the mod calls.
package net.neoforged.neoforge.event;

import javax.annotation.Nullable;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.ServerLevelAccessor;

public final class EventHooks {
    private EventHooks() {}

    @Nullable
    public static SpawnGroupData finalizeMobSpawn(Mob mob, ServerLevelAccessor level, DifficultyInstance difficulty,
            MobSpawnType spawnType, @Nullable SpawnGroupData spawnData) {
        // Skips NeoForge's FinalizeSpawnEvent, which listeners may cancel.
        return mob.finalizeSpawn(level, difficulty, spawnType, spawnData);
    }
}
