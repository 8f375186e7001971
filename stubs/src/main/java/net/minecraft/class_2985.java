// Stand-in for Minecraft's PlayerAdvancementTracker (intermediary class_2985), not the game's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2985 {
    private final class_3222 field_13391;
    private final Map<class_2960, class_167> field_41735 = new HashMap<>();

    public class_2985(class_3222 owner) {
        this.field_13391 = owner;
    }

    public class_167 method_12882(class_8779 advancement) {
        return field_41735.computeIfAbsent(advancement.comp_1919(), id -> new class_167(advancement.comp_1920().criteria()));
    }

    /**
     * On completion this only prints a line, whereas the game also announces it in chat and
     * applies rewards.
     */
    public boolean method_12878(class_8779 advancement, String criterion) {
        class_167 progress = method_12882(advancement);
        boolean wasDone = progress.method_740();
        if (!progress.method_743(criterion)) return false;
        if (!wasDone && progress.method_740()) {
            System.out.println("[advancement] " + field_13391.method_5477().getString()
                    + " has made the advancement [" + advancement.comp_1920().title().getString() + "]");
        }
        return true;
    }
}
