// Stand-in for Minecraft's DataComponentPatch: components added or removed against a prototype, with its codecs.
package net.minecraft.core.component;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.*;
import net.minecraft.resources.ResourceLocation;

@SuppressWarnings("unchecked")
public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    private static final Registry<DataComponentType<?>> TYPES = BuiltInRegistries.DATA_COMPONENT_TYPE;

    public static final Codec<DataComponentPatch> CODEC = new Codec<>() {
        public <T> DataResult<Pair<DataComponentPatch, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(m -> decodeMap(ops, m)).map(p -> Pair.of(p, ops.empty()));
        }

        public <T> DataResult<T> encode(DataComponentPatch patch, DynamicOps<T> ops, T prefix) {
            List<Pair<T, T>> out = new ArrayList<>();
            for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.map.entrySet()) {
                DataComponentType<Object> type = (DataComponentType<Object>) e.getKey();
                if (type.isTransient()) continue;
                DataResult<T> value = e.getValue().isEmpty() ? DataResult.success(ops.createMap(Stream.empty())) : type.codec().encodeStart(ops, e.getValue().get());
                if (value.isError()) return value;
                out.add(Pair.of(ops.createString((e.getValue().isEmpty() ? "!" : "") + TYPES.getKey(type)), value.getOrThrow()));
            }
            return DataResult.success(ops.createMap(out.stream()));
        }
    };

    public static final StreamCodec<RegistryFriendlyByteBuf, DataComponentPatch> STREAM_CODEC = StreamCodec.of((buf, patch) -> {
        // Writes one count and marks each removal by a negated id, where Minecraft writes separate
        // counts of added and removed components, so the bytes differ.
        ByteBufCodecs.VAR_INT.encode(buf, patch.map.size());
        patch.map.forEach((type, value) -> {
            ByteBufCodecs.VAR_INT.encode(buf, value.isPresent() ? TYPES.getId(type) : -1 - TYPES.getId(type));
            value.ifPresent(v -> ((StreamCodec<? super RegistryFriendlyByteBuf, Object>) type.streamCodec()).encode(buf, v));
        });
    }, buf -> {
        Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();
        for (int n = ByteBufCodecs.VAR_INT.decode(buf); n > 0; n--) {
            int id = ByteBufCodecs.VAR_INT.decode(buf);
            DataComponentType<?> type = TYPES.byId(id < 0 ? -1 - id : id);
            map.put(type, id < 0 ? Optional.empty() : Optional.of(type.streamCodec().decode(buf)));
        }
        return map.isEmpty() ? EMPTY : new DataComponentPatch(map);
    });

    final Map<DataComponentType<?>, Optional<?>> map;

    DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) { this.map = map; }

    private static <T> DataResult<DataComponentPatch> decodeMap(DynamicOps<T> ops, MapLike<T> input) {
        Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();
        for (Pair<T, T> entry : (Iterable<Pair<T, T>>) input.entries()::iterator) {
            String key = ops.getStringValue(entry.getFirst()).result().orElse("");
            boolean removed = key.startsWith("!");
            ResourceLocation id = ResourceLocation.tryParse(removed ? key.substring(1) : key);
            DataComponentType<?> type = id == null ? null : TYPES.get(id);
            if (type == null || type.isTransient()) return DataResult.error(() -> "No persistent component with type: '" + key + "'");
            DataResult<?> value = removed ? DataResult.success(null) : type.codec().parse(ops, entry.getSecond());
            if (value.isError()) return DataResult.error(value.error().get().messageSupplier());
            map.put(type, value.result());
        }
        return DataResult.success(map.isEmpty() ? EMPTY : new DataComponentPatch(map));
    }

    @Override public String toString() { return map.toString(); }
}
