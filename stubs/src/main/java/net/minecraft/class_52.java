// Stand-in for Minecraft's LootTable (intermediary class_52), not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;

public class class_52 {
    /**
     * Only these four ids have tables, with fixed item lists, where the game loads its tables from
     * data packs.
     */
    private static final Map<String, String[]> VANILLA = new LinkedHashMap<>();
    private static final Map<String, class_52> LOADED = new HashMap<>();

    static {
        VANILLA.put("minecraft:chests/simple_dungeon", new String[]{"minecraft:bread", "minecraft:bone", "minecraft:string"});
        VANILLA.put("minecraft:chests/abandoned_mineshaft", new String[]{"minecraft:coal", "minecraft:rail", "minecraft:torch"});
        VANILLA.put("minecraft:chests/village/village_plains_house", new String[]{"minecraft:wheat", "minecraft:bread"});
        VANILLA.put("minecraft:entities/zombie", new String[]{"minecraft:rotten_flesh"});
    }

    private static final class_52 EMPTY = new class_52(List.of());

    private final List<class_55> pools;

    private class_52(List<class_55> pools) {
        this.pools = pools;
    }

    public static class_53 method_324() {
        return new class_53();
    }

    public static class_52 get(String id) {
        String full = id.contains(":") ? id : "minecraft:" + id;
        // Any other id gives an empty table.
        if (!VANILLA.containsKey(full)) return EMPTY;
        return LOADED.computeIfAbsent(full, class_52::load);
    }

    private static class_52 load(String id) {
        // Each table is one pool of two rolls over its listed items.
        class_55.class_56 pool = class_55.method_347().method_352(class_44.method_32448(2.0F));
        for (String item : VANILLA.get(id)) {
            pool.method_351(class_77.method_411(class_7923.field_41178.method_10223(class_2960.method_60654(item))));
        }
        class_53 builder = method_324().method_336(pool);
        class_5321<class_52> key = class_5321.method_29179(class_5321.method_29180(class_2960.method_60654("minecraft:loot_table")), class_2960.method_60654(id));
        LootTableEvents.MODIFY.invoker().modifyLootTable(key, builder, LootTableSource.VANILLA, null);
        return builder.method_338();
    }

    public List<class_1799> roll(class_5819 random) {
        List<class_1799> out = new ArrayList<>();
        for (class_55 pool : pools) pool.roll(random, out);
        return out;
    }

    public static class class_53 {
        private final List<class_55> pools = new ArrayList<>();

        public class_53 method_336(class_55.class_56 pool) {
            pools.add(pool.method_355());
            return this;
        }

        public class_52 method_338() {
            return new class_52(List.copyOf(pools));
        }
    }
}
