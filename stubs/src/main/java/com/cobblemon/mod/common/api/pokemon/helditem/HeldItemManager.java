// Stand-in for Cobblemon's HeldItemManager, not Cobblemon's code.
package com.cobblemon.mod.common.api.pokemon.helditem;

import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import net.minecraft.class_2561;

public interface HeldItemManager {
    String showdownId(BattlePokemon pokemon);

    class_2561 nameOf(String showdownId);

    void handleStartInstruction(BattlePokemon pokemon, PokemonBattle battle, BattleMessage battleMessage);

    void handleEndInstruction(BattlePokemon pokemon, PokemonBattle battle, BattleMessage battleMessage);

    void give(BattlePokemon pokemon, String showdownId);

    void take(BattlePokemon pokemon, String showdownId);

    default boolean shouldConsumeItem(BattlePokemon pokemon, PokemonBattle battle, String showdownId) {
        return false;
    }
}
