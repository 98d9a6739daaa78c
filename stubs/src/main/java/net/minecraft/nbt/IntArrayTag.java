// Stand-in for Minecraft's IntArrayTag: an int array tag (UUIDs and block positions use it).
package net.minecraft.nbt;

import java.util.Arrays;

public final class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) { this.data = data; }

    public int[] getAsIntArray() { return data; }

    @Override public byte getId() { return TAG_INT_ARRAY; }
    /**
     * Gives "[I;1, 2]" with spaces; Minecraft writes "[I;1,2]".
     */
    @Override public String getAsString() { return "[I;" + Arrays.toString(data).substring(1); }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(t.data, data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
    @Override public String toString() { return getAsString(); }
}
