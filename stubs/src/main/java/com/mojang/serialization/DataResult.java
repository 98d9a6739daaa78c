// Stand-in for DataFixerUpper's DataResult: a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.*;

public final class DataResult<R> {
    public record Error<R>(Supplier<String> messageSupplier) {
        public String message() { return messageSupplier.get(); }
    }

    private final R value;
    private final Error<R> error;

    private DataResult(R value, Error<R> error) { this.value = value; this.error = error; }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
    /**
     * The error carries no partial result or lifecycle, which DataFixerUpper's error results can
     * carry.
     */
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, new Error<>(message)); }

    public boolean isError() { return error != null; }
    public Optional<R> result() { return Optional.ofNullable(value); }
    public Optional<Error<R>> error() { return Optional.ofNullable(error); }
    public <T> DataResult<T> map(Function<? super R, ? extends T> f) { return error == null ? success(f.apply(value)) : error(error.messageSupplier); }
    public <T> DataResult<T> flatMap(Function<? super R, ? extends DataResult<T>> f) { return error == null ? f.apply(value) : error(error.messageSupplier); }

    public R getOrThrow() {
        if (error != null) throw new IllegalStateException(error.message());
        return value;
    }

    @Override public String toString() { return error == null ? "DataResult.Success[" + value + "]" : "DataResult.Error[" + error.message() + "]"; }
}
