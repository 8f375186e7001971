// Stand-in for Cobblemon's PokemonItem, not Cobblemon's code.
package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.pokemon.Species;

import net.minecraft.class_1792;
import net.minecraft.class_1799;

public class PokemonItem extends class_1792 {
    public PokemonItem() {
        super(new class_1792.class_1793().method_7889(1));
    }

    public static class_1799 from(Species species, String... aspects) {
        // Species and aspects are ignored here; Cobblemon stores them on the stack.
        return new class_1799(CobblemonItems.POKEMON_MODEL);
    }
}
