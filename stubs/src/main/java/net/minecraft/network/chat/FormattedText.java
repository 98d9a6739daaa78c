// Stand-in for Minecraft's FormattedText: text that can be read as a plain string (Component is one).
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
