// Stand-in for Minecraft's ClientWorld (intermediary class_638), not the game's code.
package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

public class class_638 extends class_1937 {
    private final class_3218 serverWorld;

    public class_638(class_3218 serverWorld) {
        super(true);
        this.serverWorld = serverWorld;
    }

    /**
     * All queries read the server world directly, not a separate client copy.
     */
    @Override
    public long method_8510() {
        return serverWorld.method_8510();
    }

    @Override
    public long method_8532() {
        return serverWorld.method_8532();
    }

    @Override
    public class_1297 method_8469(int id) {
        return serverWorld.method_8469(id);
    }

    @Override
    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        return serverWorld.method_8390(type, box, predicate);
    }

    @Override
    public List<? extends class_1657> method_18456() {
        return serverWorld.method_18456();
    }
}
