// Stand-in for Cobblemon's BattleActor, not Cobblemon's code.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.List;

public abstract class BattleActor {
    private final List<BattlePokemon> pokemonList;

    protected BattleActor(List<BattlePokemon> pokemonList) {
        this.pokemonList = pokemonList;
    }

    public List<BattlePokemon> getPokemonList() {
        return pokemonList;
    }
}
