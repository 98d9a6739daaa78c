// Stand-in for Minecraft's MutableComponent: literal text or a lang key with arguments (%s, %1$s, %%), formats and siblings.
package net.minecraft.network.chat;

import java.util.*;
import java.util.regex.*;
import javax.annotation.Nullable;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String text;
    @Nullable private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final Set<ChatFormatting> formats = EnumSet.noneOf(ChatFormatting.class);

    MutableComponent(String text, @Nullable Object[] args) { this.text = text; this.args = args; }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(args == null ? text : translate());
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    private String translate() {
        String format = Language.getInstance().getOrDefault(text);
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(format);
        int end = 0, next = 0;
        while (m.find()) {
            out.append(format, end, m.start());
            end = m.end();
            if (m.group(2).equals("%") && m.group(1) == null) { out.append('%'); continue; }
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (!m.group(2).equals("s") || index < 0 || index >= args.length) return format;
            out.append(args[index] instanceof Component c ? c.getString() : String.valueOf(args[index]));
        }
        return out.append(format.substring(end)).toString();
    }

    public List<Component> getSiblings() { return siblings; }
    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    /**
     * Formats only pile up in a set in this stub, so a later colour does not replace an earlier
     * one and RESET is kept as one more entry; in Minecraft the style applies them in order, with
     * a new colour replacing the old one and RESET clearing the style.
     */
    public MutableComponent withStyle(ChatFormatting... formats) { this.formats.addAll(Arrays.asList(formats)); return this; }
    public MutableComponent withStyle(ChatFormatting format) { return withStyle(new ChatFormatting[] {format}); }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, args);
        copy.siblings.addAll(siblings);
        copy.formats.addAll(formats);
        return copy;
    }

    @Override public String toString() { return (args == null ? "literal{" + text + "}" : "translation{key='" + text + "', args=" + Arrays.toString(args) + "}") + (siblings.isEmpty() ? "" : siblings) + (formats.isEmpty() ? "" : formats); }
}
