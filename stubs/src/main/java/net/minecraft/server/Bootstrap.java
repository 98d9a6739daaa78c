// Stand-in for Minecraft's Bootstrap: loads the vanilla content classes so that their entries are in the registries.
package net.minecraft.server;

public class Bootstrap {
    private static final String[] CONTENT = {
            "net.minecraft.core.registries.BuiltInRegistries", "net.minecraft.sounds.SoundEvents",
            "net.minecraft.core.particles.ParticleTypes", "net.minecraft.core.component.DataComponents",
            "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.item.Items", "net.minecraft.world.level.block.entity.BlockEntityType",
            "net.minecraft.world.entity.EntityType", "net.minecraft.world.inventory.MenuType",
            "net.minecraft.world.item.CreativeModeTabs"};
    private static volatile boolean isBootstrapped;

    public static synchronized void bootStrap() {
        if (isBootstrapped) return;
        isBootstrapped = true;
        for (String name : CONTENT) {
            try {
                // A content class missing from the classpath is skipped without error here, and no
                // registry is frozen or validated, unlike Minecraft's bootstrap.
                Class.forName(name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
            }
        }
    }
}
