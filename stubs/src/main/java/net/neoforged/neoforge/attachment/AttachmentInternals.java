// Stand-in for NeoForge's AttachmentInternals: copies an entity's attachments to its replacement (respawn, travel).
package net.neoforged.neoforge.attachment;

import net.minecraft.world.entity.Entity;

/**
 * Copies codec attachments through an NBT round trip; on death, only copyOnDeath ones.
 */
public final class AttachmentInternals {
    private AttachmentInternals() {}

    public static void copyEntityAttachments(Entity from, Entity to, boolean isDeath) {
        ((AttachmentHolder) from).attachments.forEach((type, value) -> {
            if (type.codec != null && (!isDeath || type.copyOnDeath)) {
                AttachmentHolder.encode(type, value)
                        .flatMap(tag -> type.codec.parse(net.minecraft.nbt.NbtOps.INSTANCE, tag).result())
                        .ifPresent(copy -> ((AttachmentHolder) to).attachments.put(type, copy));
            }
        });
    }
}
