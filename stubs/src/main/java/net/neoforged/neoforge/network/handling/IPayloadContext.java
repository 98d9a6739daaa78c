// Stand-in for NeoForge's IPayloadContext: who sent a payload, and a way to run work on the receiving side's main thread.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** Server-bound: the sending player; client-bound: the client's own player. */
    Player player();

    CompletableFuture<Void> enqueueWork(Runnable task);
}
