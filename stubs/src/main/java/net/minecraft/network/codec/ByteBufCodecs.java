// Stand-in for Minecraft's ByteBufCodecs: stream codecs for primitives, VarInts, strings, optionals and lists.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.IntFunction;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((b, v) -> {
        int value = v;
        for (; (value & ~0x7F) != 0; value >>>= 7) b.writeByte(value & 0x7F | 0x80);
        b.writeByte(value);
    }, b -> {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = b.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    });
    StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);

    /**
     * The decoder reads all the bytes its VarInt asks for before checking the length, and errors
     * here are IllegalArgumentException and IllegalStateException; Minecraft's string codec first
     * rejects a byte count above three times maxLength and throws netty's EncoderException and
     * DecoderException.
     */
    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((b, s) -> {
            if (s.length() > maxLength) throw new IllegalArgumentException("String too big (" + s.length() + " > " + maxLength + ")");
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(b, bytes.length);
            b.writeBytes(bytes);
        }, b -> {
            String s = b.readCharSequence(VAR_INT.decode(b), StandardCharsets.UTF_8).toString();
            if (s.length() > maxLength) throw new IllegalStateException("String too long (" + s.length() + " > " + maxLength + ")");
            return s;
        });
    }

    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of((b, o) -> { b.writeBoolean(o.isPresent()); o.ifPresent(v -> codec.encode(b, v)); },
                b -> b.readBoolean() ? Optional.of(codec.decode(b)) : Optional.empty());
    }

    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> codec, int maxSize) {
        return StreamCodec.of((b, c) -> {
            if (c.size() > maxSize) throw new IllegalArgumentException(c.size() + " elements exceed max size " + maxSize);
            VAR_INT.encode(b, c.size());
            for (V v : c) codec.encode(b, v);
        }, b -> {
            int size = VAR_INT.decode(b);
            if (size > maxSize) throw new IllegalStateException(size + " elements exceed max size " + maxSize);
            C c = factory.apply(size);
            for (int i = 0; i < size; i++) c.add(codec.decode(b));
            return c;
        });
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) { return codec -> collection(ArrayList::new, codec, maxSize); }
}
