// Stand-in for NeoForge's AttachmentHolder: keeps the attachments of an entity and saves the serializable ones.
package net.neoforged.neoforge.attachment;

import com.mojang.logging.LogUtils;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.slf4j.Logger;

/**
 * Keeps one value per attachment type, made from its default on first read; saving writes each
 * codec-backed, registered type under its id, and loading puts back each value that decodes.
 */
public abstract class AttachmentHolder implements IAttachmentHolder {
    private static final Logger LOGGER = LogUtils.getLogger();
    final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValueSupplier.get());
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        return (T) attachments.put(type, Objects.requireNonNull(data));
    }

    @Nullable
    public CompoundTag serializeAttachments(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> {
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
            if (type.codec != null && id != null) {
                encode(type, value).ifPresent(t -> tag.put(id.toString(), t));
            }
        });
        return tag.isEmpty() ? null : tag;
    }

    public void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            ResourceLocation id = ResourceLocation.tryParse(key);
            AttachmentType<?> type = id == null ? null : NeoForgeRegistries.ATTACHMENT_TYPES.get(id);
            if (type == null || type.codec == null) {
                LOGGER.error("Encountered unknown or non-serializable attachment type {}, skipping it", key);
                continue;
            }
            type.codec.parse(NbtOps.INSTANCE, tag.get(key)).result().ifPresent(v -> attachments.put(type, v));
        }
    }

    @SuppressWarnings("unchecked")
    static <T> java.util.Optional<Tag> encode(AttachmentType<T> type, Object value) {
        return type.codec.encodeStart(NbtOps.INSTANCE, (T) value).result();
    }
}
