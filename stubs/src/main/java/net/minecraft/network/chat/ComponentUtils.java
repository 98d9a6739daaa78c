// Stand-in for Minecraft's ComponentUtils: joins components with a separator.
package net.minecraft.network.chat;

import java.util.Collection;

public final class ComponentUtils {
    private ComponentUtils() {}

    public static MutableComponent formatList(Collection<? extends Component> components, Component separator) {
        // A lone element comes back wrapped in an empty parent here, while Minecraft returns its
        // copy.
        MutableComponent out = Component.empty();
        for (Component c : components) {
            if (!out.getSiblings().isEmpty()) out.append(separator);
            out.append(c);
        }
        return out;
    }
}
