// Stand-in for Cobblemon's PokemonHealedEvent, not Cobblemon's code.
package com.cobblemon.mod.common.api.events.pokemon.healing;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class PokemonHealedEvent {
    private final Pokemon pokemon;

    public PokemonHealedEvent(Pokemon pokemon) {
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }
}
