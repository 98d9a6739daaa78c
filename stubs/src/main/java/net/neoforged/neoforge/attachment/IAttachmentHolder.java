// Stand-in for NeoForge's IAttachmentHolder: an object (here, entities) that carries typed data attachments.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;
import javax.annotation.Nullable;

public interface IAttachmentHolder {
    <T> T getData(AttachmentType<T> type);

    default <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    @Nullable
    <T> T setData(AttachmentType<T> type, T data);

    @Nullable
    default <T> T setData(Supplier<AttachmentType<T>> type, T data) {
        return setData(type.get(), data);
    }
}
