// Stand-in for Minecraft's ContainerListener: told when a SimpleContainer changes; no real game behind it.
package net.minecraft.world;

public interface ContainerListener {
    void containerChanged(Container container);
}
