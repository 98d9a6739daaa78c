// Stand-in for Minecraft's StateDefinition: a block's properties and its states, one object per combination; no real game behind it.
package net.minecraft.world.level.block.state;

import java.util.*;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final Block owner;
    private final List<Property<?>> properties;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();

    private StateDefinition(Block owner, List<Property<?>> properties) {
        this.owner = owner;
        this.properties = List.copyOf(properties);
    }

    public BlockState any() {
        Map<Property<?>, Comparable<?>> values = new HashMap<>();
        for (Property<?> property : properties) values.put(property, property.getPossibleValues().iterator().next());
        return state(values);
    }

    BlockState state(Map<Property<?>, Comparable<?>> values) {
        // States are made lazily on first request and cached per value map, while Minecraft's
        // StateDefinition builds every combination when it is created.
        return states.computeIfAbsent(Map.copyOf(values), v -> new BlockState(owner, v));
    }

    public static class Builder<O, S> {
        private final Block owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(Block owner) { this.owner = owner; }

        public Builder<O, S> add(Property<?>... added) {
            properties.addAll(List.of(added));
            return this;
        }

        public StateDefinition<O, S> create() { return new StateDefinition<>(owner, properties); }
    }
}
