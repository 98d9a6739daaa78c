// Stand-in for Minecraft's MapColor: the colour a block shows on maps (no maps are drawn here); no real game behind it.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor DEEPSLATE = new MapColor(0x646464);

    public final int col;

    private MapColor(int col) { this.col = col; }
}
