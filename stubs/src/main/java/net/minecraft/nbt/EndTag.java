// Stand-in for Minecraft's EndTag: the empty tag.
package net.minecraft.nbt;

public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    @Override public byte getId() { return TAG_END; }
    @Override public String getAsString() { return "END"; }
}
