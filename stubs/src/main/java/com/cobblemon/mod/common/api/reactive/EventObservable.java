// Stand-in for Cobblemon's EventObservable, not Cobblemon's code.
package com.cobblemon.mod.common.api.reactive;

public class EventObservable<T> extends SimpleObservable<T> {
    public void post(T event) {
        emit(event);
    }
}
