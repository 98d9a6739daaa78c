// Stand-in for DataFixerUpper's MapLike: read access to a serialized map.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.stream.Stream;
import javax.annotation.Nullable;

public interface MapLike<T> {
    @Nullable T get(String key);
    Stream<Pair<T, T>> entries();
}
