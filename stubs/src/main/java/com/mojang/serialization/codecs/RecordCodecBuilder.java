// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec from two to five getter-bound fields.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.*;
import com.mojang.serialization.*;
import java.util.Map;
import java.util.function.*;

@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) { this.getter = getter; this.codec = codec; }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(getter, codec); }
    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) { RecordCodecBuilder<O, O> b = builder.apply(new Instance<>()); return b.codec.codec(); }

    private static <O, R> RecordCodecBuilder<O, R> build(Function<Object[], R> ctor, RecordCodecBuilder<O, ?>[] fields) {
        return new RecordCodecBuilder<>(o -> (R) o, new MapCodec<R>() {
            public <T> DataResult<R> decode(DynamicOps<T> ops, MapLike<T> input) {
                Object[] values = new Object[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    DataResult<?> r = fields[i].codec.decode(ops, input);
                    // Decoding stops at the first field that fails and passes on only its message,
                    // with no partial record, whereas DataFixerUpper decodes every field and joins
                    // their messages.
                    if (r.isError()) return DataResult.error(r.error().get().messageSupplier());
                    values[i] = r.getOrThrow();
                }
                return DataResult.success(ctor.apply(values));
            }

            public <T> DataResult<Map<String, T>> encode(R input, DynamicOps<T> ops, Map<String, T> out) {
                DataResult<Map<String, T>> r = DataResult.success(out);
                for (RecordCodecBuilder<O, ?> f : fields) r = r.flatMap(m -> ((RecordCodecBuilder<O, Object>) f).encodeField((O) input, ops, m));
                return r;
            }
        });
    }

    private <T> DataResult<Map<String, T>> encodeField(O record, DynamicOps<T> ops, Map<String, T> out) { return codec.encode(getter.apply(record), ops, out); }

    /**
     * Only groups of two, three or five fields exist here, whereas DataFixerUpper offers every
     * count from one to sixteen.
     */
    public static final class Instance<O> {
        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> b1, RecordCodecBuilder<O, T2> b2) { return new P2<>(b1, b2); }
        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> b1, RecordCodecBuilder<O, T2> b2, RecordCodecBuilder<O, T3> b3) { return new P3<>(b1, b2, b3); }
        public <T1, T2, T3, T4, T5> P5<O, T1, T2, T3, T4, T5> group(RecordCodecBuilder<O, T1> b1, RecordCodecBuilder<O, T2> b2, RecordCodecBuilder<O, T3> b3, RecordCodecBuilder<O, T4> b4, RecordCodecBuilder<O, T5> b5) { return new P5<>(b1, b2, b3, b4, b5); }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, ?>... f) {
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, BiFunction<T1, T2, R> fn) { return build(v -> fn.apply((T1) v[0], (T2) v[1]), f); }
    }
    public record P3<O, T1, T2, T3>(RecordCodecBuilder<O, ?>... f) {
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, Function3<T1, T2, T3, R> fn) { return build(v -> fn.apply((T1) v[0], (T2) v[1], (T3) v[2]), f); }
    }
    public record P5<O, T1, T2, T3, T4, T5>(RecordCodecBuilder<O, ?>... f) {
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> i, Function5<T1, T2, T3, T4, T5, R> fn) { return build(v -> fn.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]), f); }
    }
}
