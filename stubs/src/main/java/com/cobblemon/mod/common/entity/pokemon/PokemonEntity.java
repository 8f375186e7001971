// Stand-in for Cobblemon's PokemonEntity, not Cobblemon's code.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.class_1314;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

public class PokemonEntity extends class_1314 {
    private static final double FOLLOW_SPEED = 0.12D;
    private static final double FOLLOW_DISTANCE = 3.0D;
    private final Pokemon pokemon;
    private UUID battleId;

    public PokemonEntity(class_1937 world, Pokemon pokemon) {
        super(world);
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public UUID getBattleId() {
        return battleId;
    }

    public void setBattleId(UUID battleId) {
        this.battleId = battleId;
    }

    public boolean isBattling() {
        return battleId != null;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        class_3222 owner = pokemon.getOwnerPlayer();
        if (owner == null || isBattling() || pokemon.isPastured() || owner.method_37908() != method_37908()
                || !method_5942().method_6357()) {
            return;
        }
        double dx = owner.method_23317() - method_23317();
        double dy = owner.method_23318() - method_23318();
        double dz = owner.method_23321() - method_23321();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (distance <= FOLLOW_DISTANCE) {
            return;
        }
        double step = Math.min(FOLLOW_SPEED, distance - FOLLOW_DISTANCE) / distance;
        method_5814(method_23317() + dx * step, method_23318() + dy * step, method_23321() + dz * step);
    }
}
