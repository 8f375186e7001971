// Stand-in for Minecraft's PlayerInventory (intermediary class_1661), not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
    public static final int field_30638 = 36;

    public final class_1657 field_7546;
    /**
     * Holds only the 36 main slots, whereas Minecraft's inventory also keeps armor and offhand
     * stacks under higher slot numbers.
     */
    public final List<class_1799> field_7547 = new ArrayList<>(Collections.nCopies(field_30638, class_1799.field_8037));
    public int field_7545;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < field_30638 ? field_7547.get(slot) : class_1799.field_8037;
    }

    public void method_5447(int slot, class_1799 stack) {
        field_7547.set(slot, stack);
    }

    public class_1799 method_7391() {
        return method_5438(field_7545);
    }

    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        for (class_1799 slot : field_7547) {
            if (!slot.method_7960() && class_1799.method_7984(slot, stack)) {
                int moved = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                if (moved > 0) {
                    slot.method_7933(moved);
                    stack.method_7934(moved);
                }
            }
        }
        for (int i = 0; i < field_30638 && !stack.method_7960(); i++) {
            if (field_7547.get(i).method_7960()) {
                int moved = Math.min(stack.method_7947(), stack.method_7914());
                field_7547.set(i, stack.method_46651(moved));
                stack.method_7934(moved);
            }
        }
        return stack.method_7960();
    }
}
