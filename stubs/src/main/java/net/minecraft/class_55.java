// Stand-in for Minecraft's LootPool (intermediary class_55), not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_55 {
    private final List<class_79> entries;
    private final List<class_5341> conditions;
    private final class_5658 rolls;

    private class_55(List<class_79> entries, List<class_5341> conditions, class_5658 rolls) {
        this.entries = entries;
        this.conditions = conditions;
        this.rolls = rolls;
    }

    public static class_56 method_347() {
        return new class_56();
    }

    public void roll(class_5819 random, List<class_1799> out) {
        for (class_5341 condition : conditions) {
            // Conditions see only the random source, not a loot context as in the game.
            if (!condition.test(random)) return;
        }
        if (entries.isEmpty()) return;
        int count = rolls.count(random);
        for (int i = 0; i < count; i++) {
            // Picks an entry uniformly on each roll; the game weighs entries and adds bonus rolls.
            int index = Math.min(entries.size() - 1, (int) (random.method_43058() * entries.size()));
            out.add(entries.get(index).createStack());
        }
    }

    public static class class_56 {
        private final List<class_79> entries = new ArrayList<>();
        private final List<class_5341> conditions = new ArrayList<>();
        private class_5658 rolls = class_44.method_32448(1.0F);

        public class_56 method_351(class_79.class_80 entry) {
            entries.add(entry.method_419());
            return this;
        }

        public class_56 method_352(class_5658 rolls) {
            this.rolls = rolls;
            return this;
        }

        public class_56 method_840(class_5341.class_210 condition) {
            conditions.add(condition.build());
            return this;
        }

        public class_55 method_355() {
            return new class_55(List.copyOf(entries), List.copyOf(conditions), rolls);
        }
    }
}
