// Stand-in for Cobblemon's BattlePokemon, not Cobblemon's code.
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.api.pokemon.helditem.HeldItemManager;
import com.cobblemon.mod.common.api.pokemon.helditem.HeldItemProvider;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class BattlePokemon {
    private final Pokemon originalPokemon;
    private final HeldItemManager heldItemManager;

    public BattlePokemon(Pokemon originalPokemon) {
        this.originalPokemon = originalPokemon;
        this.heldItemManager = HeldItemProvider.INSTANCE.provide(this);
    }

    public Pokemon getOriginalPokemon() {
        return originalPokemon;
    }

    public int getHealth() {
        return originalPokemon.getCurrentHealth();
    }

    public int getMaxHealth() {
        return originalPokemon.getMaxHealth();
    }

    public HeldItemManager getHeldItemManager() {
        return heldItemManager;
    }
}
