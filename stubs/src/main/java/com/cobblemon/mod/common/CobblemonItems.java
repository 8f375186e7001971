// Stand-in for Cobblemon's CobblemonItems, not Cobblemon's code.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.item.PokemonItem;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class CobblemonItems {
    public static final PokemonItem POKEMON_MODEL = class_2378.method_10230(class_7923.field_41178,
            class_2960.method_60655("cobblemon", "pokemon_model"), new PokemonItem());

    private CobblemonItems() {
    }
}
