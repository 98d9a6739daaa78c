// Stand-in for Minecraft's IntegerProperty: a block state property over an int range (crop age); no real game behind it.
package net.minecraft.world.level.block.state.properties;

import java.util.*;
import java.util.stream.IntStream;

public class IntegerProperty extends Property<Integer> {
    private final List<Integer> values;

    protected IntegerProperty(String name, int min, int max) {
        super(name);
        values = IntStream.rangeClosed(min, max).boxed().toList();
    }

    public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }
    @Override public Collection<Integer> getPossibleValues() { return values; }
}
