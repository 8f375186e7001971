// Stand-in for Minecraft's StatHandler (intermediary class_3469), not the game's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3469 {
    protected final Map<class_3445<?>, Integer> statMap = new HashMap<>();

    public int method_15025(class_3445<?> stat) {
        return statMap.getOrDefault(stat, 0);
    }
}
