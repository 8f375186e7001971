// Stand-in for Cobblemon's SimpleObservable, not Cobblemon's code.
package com.cobblemon.mod.common.api.reactive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class SimpleObservable<T> {
    private final List<Consumer<T>> subscriptions = new ArrayList<>();

    /**
     * Returns nothing, unlike Cobblemon, whose subscribe returns a subscription that can be
     * cancelled.
     */
    public void subscribe(Consumer<T> handler) {
        subscriptions.add(handler);
    }

    public void emit(T value) {
        for (Consumer<T> handler : List.copyOf(subscriptions)) {
            handler.accept(value);
        }
    }
}
