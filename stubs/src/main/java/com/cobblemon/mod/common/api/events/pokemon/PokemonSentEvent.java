// Stand-in for Cobblemon's PokemonSentEvent, not Cobblemon's code.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

public interface PokemonSentEvent {
    Pokemon getPokemon();

    final class Post implements PokemonSentEvent {
        private final Pokemon pokemon;

        public Post(Pokemon pokemon) {
            this.pokemon = pokemon;
        }

        @Override
        public Pokemon getPokemon() {
            return pokemon;
        }
    }
}
