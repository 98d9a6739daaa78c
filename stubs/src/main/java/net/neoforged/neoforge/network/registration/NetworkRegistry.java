// Stand-in for NeoForge's NetworkRegistry: the registered payloads; delivers one in-process through its stream codec.
package net.neoforged.neoforge.network.registration;

import com.mojang.logging.LogUtils;
import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.concurrent.*;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.*;
import org.slf4j.Logger;

public final class NetworkRegistry {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Map<ResourceLocation, Entry<?>> TO_CLIENT = new HashMap<>();
    private static final Map<ResourceLocation, Entry<?>> TO_SERVER = new HashMap<>();

    private record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {}

    private NetworkRegistry() {}

    static <T extends CustomPacketPayload> void register(boolean toClient, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        if ((toClient ? TO_CLIENT : TO_SERVER).putIfAbsent(type.id(), new Entry<>(codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
    }

    @SuppressWarnings("unchecked")
    public static void deliver(CustomPacketPayload payload, boolean toClient, Player receiver, Executor mainThread) {
        ResourceLocation id = payload.type().id();
        Entry<CustomPacketPayload> entry = (Entry<CustomPacketPayload>) (toClient ? TO_CLIENT : TO_SERVER).get(id);
        if (entry == null) {
            throw new UnsupportedOperationException("Payload " + id + " is not registered to go to the " + (toClient ? "client" : "server"));
        }
        // The payload is encoded and decoded in memory with RegistryAccess.EMPTY, so
        // registry-backed codecs see no registries, whereas NeoForge uses the connection's
        // registry access.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        entry.codec().encode(buf, payload);
        CustomPacketPayload received = entry.codec().decode(buf);
        entry.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                return CompletableFuture.runAsync(task, mainThread).exceptionally(e -> {
                    LOGGER.error("Failed to process a synchronized task of the payload: {}", id, e);
                    return null;
                });
            }
        });
    }
}
