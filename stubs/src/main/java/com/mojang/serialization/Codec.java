// Stand-in for DataFixerUpper's Codec: encodes a value to and decodes it from any DynamicOps form.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.*;
import java.util.function.Function;
import java.util.stream.IntStream;

public interface Codec<A> {
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);
    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encode(input, ops, ops.empty()); }
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }

    Codec<Boolean> BOOL = new Primitive<>(false, n -> ((Number) n).byteValue() != 0);
    Codec<Integer> INT = new Primitive<>(false, n -> ((Number) n).intValue());
    Codec<Float> FLOAT = new Primitive<>(false, n -> ((Number) n).floatValue());
    Codec<String> STRING = new Primitive<>(true, s -> (String) s);
    Codec<IntStream> INT_STREAM = new Primitive<>(false, null);

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            // Decoding through flatXmap returns ops.empty() as the remainder, whereas
            // DataFixerUpper keeps the remainder the wrapped codec left.
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T input) { return self.parse(ops, input).flatMap(a -> to.apply(a).map(s -> Pair.of((S) s, ops.empty()))); }
            public <T> DataResult<T> encode(S input, DynamicOps<T> ops, T prefix) { return from.apply(input).flatMap(a -> self.encode(a, ops, prefix)); }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    DataResult<List<A>> out = DataResult.success(new ArrayList<>());
                    for (T t : (Iterable<T>) stream::iterator) out = out.flatMap(list -> self.parse(ops, t).map(a -> { list.add(a); return list; }));
                    return out.map(list -> Pair.of(list, ops.empty()));
                });
            }

            // The prefix is ignored here, whereas DataFixerUpper builds the list into it.
            public <T> DataResult<T> encode(List<A> input, DynamicOps<T> ops, T prefix) {
                DataResult<List<T>> out = DataResult.success(new ArrayList<>());
                for (A a : input) out = out.flatMap(list -> self.encodeStart(ops, a).map(t -> { list.add(t); return list; }));
                return out.map(list -> ops.createList(list.stream()));
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                return value == null ? DataResult.success(Optional.empty()) : codec.parse(ops, value).map(Optional::of);
            }

            public <T> DataResult<Map<String, T>> encode(Optional<A> input, DynamicOps<T> ops, Map<String, T> out) {
                return input.isEmpty() ? DataResult.success(out) : codec.encodeStart(ops, input.get()).map(t -> { out.put(name, t); return out; });
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default MapCodec<A> fieldOf(String name) {
        return optionalFieldOf(name).flatXmap(o -> o.<DataResult<A>>map(DataResult::success).orElseGet(() -> DataResult.error(() -> "No key " + name + " in MapLike")),
                a -> DataResult.success(Optional.of(a)));
    }
}

@SuppressWarnings("unchecked")
record Primitive<A>(boolean string, Function<Object, A> read) implements Codec<A> {
    public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
        DataResult<Object> raw = read == null ? ops.getIntStream(input).map(s -> s) : string ? ops.getStringValue(input).map(s -> s) : ops.getNumberValue(input).map(n -> n);
        return raw.map(v -> Pair.of(read == null ? (A) v : read.apply(v), ops.empty()));
    }

    /**
     * Encoding ignores the prefix, whereas DataFixerUpper's primitive codecs merge the value into
     * it with mergeToPrimitive; with the ops.empty() prefix that encodeStart passes, both give the
     * bare value.
     */
    public <T> DataResult<T> encode(A v, DynamicOps<T> ops, T prefix) {
        return DataResult.success(v instanceof String s ? ops.createString(s) : v instanceof Boolean b ? ops.createBoolean(b) : v instanceof Integer i ? ops.createInt(i)
                : v instanceof Float f ? ops.createFloat(f) : ops.createIntList((IntStream) v));
    }
}
