// Stand-in for Minecraft's KeyBinding (intermediary class_304), not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final int code;
    private boolean field_1653;
    private int field_1661;

    /**
     * Ignores the translation key and category, both of which the game's key binding keeps.
     */
    public class_304(String translationKey, int code, String category) {
        this.code = code;
        ALL.add(this);
    }

    public static boolean pressBound(int code) {
        boolean any = false;
        for (class_304 binding : ALL) {
            if (binding.code == code) {
                binding.field_1661++;
                any = true;
            }
        }
        return any;
    }

    public boolean method_1436() {
        if (field_1661 == 0) return false;
        field_1661--;
        return true;
    }

    public boolean method_1434() {
        return field_1653;
    }

    public void method_23481(boolean pressed) {
        this.field_1653 = pressed;
    }
}
