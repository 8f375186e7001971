// Stand-in for Minecraft's Registries (intermediary class_7923), not the game's code.
package net.minecraft;

import java.lang.invoke.MethodHandles;

public final class class_7923 {
    public static final class_7922<class_2248> field_41175 = new class_7922<>("air");
    public static final class_7922<class_1792> field_41178 = new class_7922<>("air");

    static {
        try {
            MethodHandles.lookup().ensureInitialized(class_2246.class);
            MethodHandles.lookup().ensureInitialized(class_1802.class);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private class_7923() {
    }
}
