// Stand-in for Cobblemon's HeldItemProvider, not Cobblemon's code.
package com.cobblemon.mod.common.api.pokemon.helditem;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class HeldItemProvider {
    public static final HeldItemProvider INSTANCE = new HeldItemProvider();
    private final List<Map.Entry<Priority, HeldItemManager>> managers = new ArrayList<>();

    private HeldItemProvider() {
    }

    public void register(HeldItemManager manager, Priority priority) {
        managers.add(Map.entry(priority, manager));
        managers.sort(Comparator.comparing(Map.Entry::getKey));
    }

    public HeldItemManager provide(BattlePokemon pokemon) {
        for (Map.Entry<Priority, HeldItemManager> entry : managers) {
            if (entry.getValue().showdownId(pokemon) != null) {
                return entry.getValue();
            }
        }
        return null;
    }
}
