// Stand-in for Minecraft's AdvancementProgress (intermediary class_167), not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_167 {
    private final Map<String, Boolean> obtained = new LinkedHashMap<>();

    public class_167(Collection<String> criteria) {
        for (String name : criteria) obtained.put(name, false);
    }

    public boolean method_743(String criterion) {
        if (!Boolean.FALSE.equals(obtained.get(criterion))) return false;
        obtained.put(criterion, true);
        return true;
    }

    /**
     * All criteria are required here; the game also supports groups met by any one criterion.
     */
    public boolean method_740() {
        return !obtained.isEmpty() && !obtained.containsValue(false);
    }

    public Iterable<String> method_731() {
        List<String> missing = new ArrayList<>();
        obtained.forEach((name, done) -> {
            if (!done) missing.add(name);
        });
        return missing;
    }
}
