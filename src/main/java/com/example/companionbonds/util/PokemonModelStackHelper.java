/*
 * Turns a display name into Cobblemon's model item stack. It returns the empty stack when the name
 * is blank, matches no species, or the lookup throws anything. Normalising keeps only lowercase
 * letters and digits, so Mr. Mime becomes mrmime.
 */
package com.example.companionbonds.util;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.item.PokemonItem;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.Locale;

import net.minecraft.class_1799;

/** Builds Cobblemon's Pokémon model item for a species name, for drawing a partner in a screen. */
public final class PokemonModelStackHelper {
    private PokemonModelStackHelper() {
    }

    public static class_1799 createNamedModel(String name) {
        if (name == null || name.isBlank()) {
            return class_1799.field_8037;
        }
        try {
            Species species = PokemonSpecies.getByName(name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", ""));
            return species == null ? class_1799.field_8037 : PokemonItem.from(species);
        } catch (Throwable ignored) {
            return class_1799.field_8037;
        }
    }
}
