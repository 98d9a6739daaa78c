// Stand-in for Blaze3D's InputConstants: the GLFW key codes the mod and the stand-in widgets use.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_RETURN = 257;
    public static final int KEY_BACKSPACE = 259;
    public static final int KEY_NUMPADENTER = 335;
}
