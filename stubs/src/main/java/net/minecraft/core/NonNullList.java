// Stand-in for Minecraft's NonNullList: a list refusing nulls, optionally fixed-size with a default element.
package net.minecraft.core;

import java.util.*;
import javax.annotation.Nullable;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;
    @Nullable private final E defaultValue;

    protected NonNullList(List<E> list, @Nullable E defaultValue) { this.list = list; this.defaultValue = defaultValue; }

    public static <E> NonNullList<E> create() { return new NonNullList<>(new ArrayList<>(), null); }
    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> withSize(int size, E defaultValue) {
        return new NonNullList<>((List<E>) Arrays.asList(Collections.nCopies(size, Objects.requireNonNull(defaultValue)).toArray()), defaultValue);
    }

    @Override public E get(int i) { return list.get(i); }
    @Override public E set(int i, E e) { return list.set(i, Objects.requireNonNull(e)); }
    @Override public void add(int i, E e) { list.add(i, Objects.requireNonNull(e)); }
    @Override public E remove(int i) { return list.remove(i); }
    @Override public int size() { return list.size(); }
    @Override public void clear() { if (defaultValue == null) super.clear(); else Collections.fill(list, defaultValue); }
}
