/*
 * Rolls loot tables many times and checks that the dungeon chest table can yield a shiny leaf,
 * while the zombie table yields none in 400 rolls.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ShinyLeafLootTest {
    /**
     * Repeats one loot line the given number of times inside a single captured run.
     */
    static String roll(String table, int times) {
        String[] lines = new String[times];
        Arrays.fill(lines, "loot " + table);
        return Game.run(lines);
    }

    @Test
    void chestLootCanHoldAShinyLeafAndOtherTablesNever() {
        assertTrue(roll("minecraft:chests/simple_dungeon", 400).contains("[loot] 1 companion_bonds:shiny_leaf"));
        assertFalse(roll("minecraft:entities/zombie", 400).contains("shiny_leaf"));
    }
}
