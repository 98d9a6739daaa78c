// Stand-in for DataFixerUpper's DynamicOps: how a codec builds and reads one serialized form (NbtOps here).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.stream.*;

public interface DynamicOps<T> {
    T empty();
    T createInt(int value);
    T createFloat(float value);
    T createBoolean(boolean value);
    T createString(String value);
    T createList(Stream<T> input);
    T createIntList(IntStream input);
    T createMap(Stream<Pair<T, T>> map);
    DataResult<Number> getNumberValue(T input);
    DataResult<String> getStringValue(T input);
    DataResult<Stream<T>> getStream(T input);
    DataResult<IntStream> getIntStream(T input);
    DataResult<MapLike<T>> getMap(T input);
}
