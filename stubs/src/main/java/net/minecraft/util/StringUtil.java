// Stand-in for Minecraft's StringUtil: chat-character filtering and blank checks.
package net.minecraft.util;

import javax.annotation.Nullable;

public final class StringUtil {
    private StringUtil() {}

    public static boolean isAllowedChatCharacter(char c) { return c != '\u00a7' && c >= ' ' && c != 127; }

    public static String filterText(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) if (isAllowedChatCharacter(c)) out.append(c);
        return out.toString();
    }

    public static boolean isBlank(@Nullable String s) { return s == null || s.isBlank(); }
}
