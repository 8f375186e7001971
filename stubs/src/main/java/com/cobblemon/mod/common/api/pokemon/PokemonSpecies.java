// Stand-in for Cobblemon's PokemonSpecies, not Cobblemon's code.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static com.cobblemon.mod.common.api.types.ElementalTypes.*;

public final class PokemonSpecies {
    private static final Map<String, Species> SPECIES = new LinkedHashMap<>();

    static {
        // Only these twenty hard-coded species exist in this stub; Cobblemon loads its species
        // from data files.
        add("Bulbasaur", 45, GRASS, POISON);
        add("Charmander", 39, FIRE, null);
        add("Squirtle", 44, WATER, null);
        add("Pikachu", 35, ELECTRIC, null);
        add("Eevee", 55, NORMAL, null);
        add("Vulpix", 38, FIRE, null);
        add("Growlithe", 55, FIRE, null);
        add("Jigglypuff", 115, NORMAL, FAIRY);
        add("Geodude", 40, ROCK, GROUND);
        add("Onix", 35, ROCK, GROUND);
        add("Magnemite", 25, ELECTRIC, STEEL);
        add("Pidgey", 40, NORMAL, FLYING);
        add("Machop", 70, FIGHTING, null);
        add("Abra", 25, PSYCHIC, null);
        add("Gastly", 30, GHOST, POISON);
        add("Lapras", 130, WATER, ICE);
        add("Snorlax", 160, NORMAL, null);
        add("Dratini", 41, DRAGON, null);
        add("Sneasel", 55, DARK, ICE);
        add("Caterpie", 45, BUG, null);
    }

    private PokemonSpecies() {
    }

    private static void add(String name, int baseHp, ElementalType primary, ElementalType secondary) {
        SPECIES.put(name.toLowerCase(Locale.ROOT), new Species(name, baseHp, primary, secondary));
    }

    public static Species getByName(String name) {
        return name == null ? null : SPECIES.get(name.toLowerCase(Locale.ROOT).replace("cobblemon:", ""));
    }

    public static Species random() {
        List<Species> all = new ArrayList<>(SPECIES.values());
        return all.get(ThreadLocalRandom.current().nextInt(all.size()));
    }
}
