// Stand-in for Minecraft's NbtOps: the DynamicOps that lets codecs write and read NBT tags.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.*;
import java.util.Arrays;
import java.util.stream.*;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {}

    @Override public Tag empty() { return EndTag.INSTANCE; }
    @Override public Tag createInt(int v) { return IntTag.valueOf(v); }
    @Override public Tag createFloat(float v) { return FloatTag.valueOf(v); }
    @Override public Tag createBoolean(boolean v) { return ByteTag.valueOf(v); }
    @Override public Tag createString(String v) { return StringTag.valueOf(v); }
    @Override public Tag createIntList(IntStream input) { return new IntArrayTag(input.toArray()); }
    /**
     * Always builds a ListTag, while Minecraft turns a list of only bytes, ints or longs into the
     * matching array tag.
     */
    @Override public Tag createList(Stream<Tag> input) { ListTag list = new ListTag(); input.forEach(list::add); return list; }

    @Override public Tag createMap(Stream<Pair<Tag, Tag>> map) {
        CompoundTag tag = new CompoundTag();
        map.forEach(p -> { if (p.getSecond() != EndTag.INSTANCE) tag.put(p.getFirst().getAsString(), p.getSecond()); });
        return tag;
    }

    @Override public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override public DataResult<Stream<Tag>> getStream(Tag input) {
        // Array tags are refused here, though Minecraft also streams the elements of byte, int and
        // long arrays.
        return input instanceof ListTag list ? DataResult.success(list.stream()) : DataResult.error(() -> "Not a list: " + input);
    }

    @Override public DataResult<IntStream> getIntStream(Tag input) {
        return input instanceof IntArrayTag ints ? DataResult.success(Arrays.stream(ints.getAsIntArray())) : DataResult.error(() -> "Not an int array: " + input);
    }

    @Override public DataResult<MapLike<Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag tag)) return DataResult.error(() -> "Not a map: " + input);
        return DataResult.success(new MapLike<>() {
            public Tag get(String key) { return tag.get(key); }
            public Stream<Pair<Tag, Tag>> entries() { return tag.getAllKeys().stream().map(k -> Pair.of(createString(k), tag.get(k))); }
        });
    }
}
