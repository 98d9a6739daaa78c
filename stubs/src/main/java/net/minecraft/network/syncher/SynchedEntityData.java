// Stand-in for Minecraft's SynchedEntityData: per-class value ids, defined through a Builder, read and set.
package net.minecraft.network.syncher;

import java.util.*;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final SyncedDataHolder entity;
    private final Object[] values;

    private SynchedEntityData(SyncedDataHolder entity, Object[] values) {
        this.entity = entity;
        this.values = values;
    }

    /**
     * No upper bound is put on ids here; Minecraft throws IllegalArgumentException once a class's
     * id would pass 254.
     */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        int id = idCount(clazz);
        ID_COUNTS.put(clazz, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    private static int idCount(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            Integer count = ID_COUNTS.get(c);
            if (count != null) return count;
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        Object value = accessor.id() < values.length ? values[accessor.id()] : null;
        if (value == null) throw new IllegalArgumentException("Unknown synched data id " + accessor.id() + " for " + entity);
        return (T) value;
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) { set(accessor, value, false); }

    /**
     * Nothing is marked dirty and values are never packed for sending here; Minecraft's set also
     * flags the entry so that the change reaches tracking clients.
     */
    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        get(accessor);
        if (force || !Objects.equals(value, values[accessor.id()])) {
            values[accessor.id()] = accessor.serializer().copy(value);
            entity.onSyncedDataUpdated(accessor);
        }
    }

    public static class Builder {
        private final SyncedDataHolder entity;
        private final Object[] values;

        public Builder(SyncedDataHolder entity) {
            this.entity = entity;
            this.values = new Object[idCount(entity.getClass())];
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            values[accessor.id()] = Objects.requireNonNull(value);
            return this;
        }

        public SynchedEntityData build() {
            for (int i = 0; i < values.length; i++) {
                if (values[i] == null) throw new IllegalStateException("Entity " + entity.getClass() + " has not defined synched data value " + i);
            }
            return new SynchedEntityData(entity, values);
        }
    }
}
