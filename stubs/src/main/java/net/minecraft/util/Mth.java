// Stand-in for Minecraft's Mth: the game's math helpers that are used here.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static int floor(double value) { return (int) Math.floor(value); }
    public static int ceil(double value) { return (int) Math.ceil(value); }
    public static double wrapDegrees(double degrees) { double d = degrees % 360.0; return d >= 180.0 ? d - 360.0 : d < -180.0 ? d + 360.0 : d; }
}
