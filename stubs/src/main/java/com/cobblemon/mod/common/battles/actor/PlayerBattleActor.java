// Stand-in for Cobblemon's PlayerBattleActor, not Cobblemon's code.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.EntityBackedBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.List;

import net.minecraft.class_3222;

public class PlayerBattleActor extends BattleActor implements EntityBackedBattleActor<class_3222> {
    private final class_3222 player;

    public PlayerBattleActor(class_3222 player, List<BattlePokemon> pokemonList) {
        super(pokemonList);
        this.player = player;
    }

    @Override
    public class_3222 getEntity() {
        return player;
    }
}
