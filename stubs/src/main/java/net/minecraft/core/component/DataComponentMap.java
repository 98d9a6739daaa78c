// Stand-in for Minecraft's DataComponentMap: component values by type (an item's defaults are one).
package net.minecraft.core.component;

import java.util.*;
import javax.annotation.Nullable;

public interface DataComponentMap {
    DataComponentMap EMPTY = builder().build();

    @Nullable <T> T get(DataComponentType<? extends T> type);

    default <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) { T v = get(type); return v != null ? v : defaultValue; }
    default boolean has(DataComponentType<?> type) { return get(type) != null; }

    static Builder builder() { return new Builder(); }

    class Builder {
        private final Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, @Nullable T value) { if (value == null) map.remove(type); else map.put(type, value); return this; }

        @SuppressWarnings("unchecked")
        public DataComponentMap build() {
            Map<DataComponentType<?>, Object> copy = Map.copyOf(map);
            // Maps built here compare by identity because equals is not overridden, while
            // Minecraft's compare by their contents.
            return new DataComponentMap() {
                public <T> T get(DataComponentType<? extends T> type) { return (T) copy.get(type); }
                public String toString() { return copy.toString(); }
            };
        }
    }
}
