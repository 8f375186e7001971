// Stand-in for Minecraft's Registry (intermediary class_2378), not the game's code.
package net.minecraft;

import java.util.Set;

public interface class_2378<T> extends Iterable<T> {
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        registry.add(id, value);
        return value;
    }

    void add(class_2960 id, T value);

    T method_10223(class_2960 id);

    class_2960 method_10221(T value);

    boolean method_10250(class_2960 id);

    Set<class_2960> method_10235();
}
