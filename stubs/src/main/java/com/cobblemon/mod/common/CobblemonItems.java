// Stand-in for Cobblemon's CobblemonItems, not Cobblemon's code.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.item.PokemonItem;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class CobblemonItems {
    public static final PokemonItem POKEMON_MODEL = new PokemonItem();
    private static boolean registered;

    static {
        register();
    }

    private CobblemonItems() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("cobblemon", "pokemon_model"), POKEMON_MODEL);
        // Only the model item and these seventeen plain items are registered, a small part of
        // Cobblemon's real item list.
        for (String path : new String[]{"fire_stone", "water_stone", "thunder_stone", "leaf_stone", "moon_stone", "sun_stone",
                "shiny_stone", "dusk_stone", "dawn_stone", "ice_stone", "link_cable", "red_scarf", "blue_scarf", "pink_scarf",
                "green_scarf", "yellow_scarf", "focus_sash"}) {
            class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("cobblemon", path), new class_1792(new class_1792.class_1793()));
        }
    }
}
