// Stand-in for Minecraft's Component: chat text (literal or translated) with siblings; getString() resolves it through Language.
package net.minecraft.network.chat;

public interface Component extends FormattedText {
    MutableComponent copy();

    static MutableComponent empty() { return literal(""); }
    static MutableComponent literal(String text) { return new MutableComponent(text, null); }
    static MutableComponent translatable(String key) { return new MutableComponent(key, new Object[0]); }
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, args); }
}
