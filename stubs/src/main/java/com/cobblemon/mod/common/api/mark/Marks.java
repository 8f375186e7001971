// Stand-in for Cobblemon's Marks, not Cobblemon's code.
package com.cobblemon.mod.common.api.mark;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

public final class Marks {
    private static final Map<class_2960, Mark> MARKS = new LinkedHashMap<>();

    static {
        // This stub hard-codes the contest ribbons and two others, all with no title, unlike
        // Cobblemon, which loads marks from data.
        for (String region : new String[]{"hoenn", "sinnoh"}) {
            for (String stat : new String[]{"cool", "beauty", "cute", "smart", "tough"}) {
                for (int tier = 1; tier <= 4; tier++) {
                    add("ribbon_contest_" + region + "_" + stat + "_" + tier);
                }
            }
        }
        add("ribbon_best_friends");
        add("ribbon_memory_contest");
    }

    private Marks() {
    }

    private static void add(String path) {
        class_2960 id = class_2960.method_60655("cobblemon", path);
        MARKS.put(id, new Mark(id, "cobblemon.mark." + path, null));
    }

    public static List<Mark> all() {
        return new ArrayList<>(MARKS.values());
    }

    public static Mark getByIdentifier(class_2960 identifier) {
        return MARKS.get(identifier);
    }
}
