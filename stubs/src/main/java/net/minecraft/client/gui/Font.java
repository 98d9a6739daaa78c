// Stand-in for Minecraft's Font: a fixed-width font, 6 px per character and 9 px lines; nothing is drawn.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public int width(String text) {
        return text.length() * 6;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }
}
