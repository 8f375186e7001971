/*
 * Registers a loot-table hook that adds one pool to each built-in table whose id starts with
 * minecraft:chests/, rolling once with a 5% chance of a single Shiny Leaf. Data pack tables are
 * skipped by the isBuiltin check. The config switch is read each time a table is modified without
 * a null check, so CONFIG must be set before tables load.
 */
package com.example.companionbonds.system;

import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.item.CompanionItems;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.class_219;
import net.minecraft.class_44;
import net.minecraft.class_55;
import net.minecraft.class_77;

/** Adds a small-chance Shiny Leaf pool to vanilla chest loot tables. */
public final class ShinyLeafLoot {
    private static final float CHEST_CHANCE = 0.05F;

    private ShinyLeafLoot() {
    }

    public static void register() {
        LootTableEvents.MODIFY.register((key, tableBuilder, source, registries) -> {
            if (!source.isBuiltin() || !CompanionBonds.CONFIG.shinyLeaves.enableShinyLeaves) return;
            if (!key.method_29177().toString().startsWith("minecraft:chests/")) return;
            tableBuilder.method_336(class_55.method_347()
                    .method_352(class_44.method_32448(1.0F))
                    .method_840(class_219.method_932(CHEST_CHANCE))
                    .method_351(class_77.method_411(CompanionItems.SHINY_LEAF)));
        });
    }
}
