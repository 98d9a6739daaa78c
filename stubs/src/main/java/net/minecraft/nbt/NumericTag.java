// Stand-in for Minecraft's NumericTag: an immutable number tag (byte, short, int, long, float, double).
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    private static final String SUFFIXES = " bs Lfd";
    private final byte id;
    private final Number value;

    NumericTag(byte id, Number value) { this.id = id; this.value = value; }

    @Override public byte getId() { return id; }
    @Override public String getAsString() { return value.toString(); }
    public Number getAsNumber() { return value; }
    public long getAsLong() { return value.longValue(); }
    public int getAsInt() { return value.intValue(); }
    public short getAsShort() { return value.shortValue(); }
    public byte getAsByte() { return value.byteValue(); }
    public double getAsDouble() { return value.doubleValue(); }
    public float getAsFloat() { return value.floatValue(); }

    /**
     * Boxed equals makes NaN equal itself and 0.0 differ from -0.0, while Minecraft compares the
     * primitives with ==.
     */
    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return value + SUFFIXES.substring(id, id + 1).trim(); }
}
