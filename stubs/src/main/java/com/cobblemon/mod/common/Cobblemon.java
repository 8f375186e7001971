// Stand-in for Cobblemon's Cobblemon, not Cobblemon's code.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.pokemon.helditem.HeldItemProvider;
import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.pokemon.helditem.CobblemonHeldItemManager;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();
    private final PokemonStoreManager storage = new PokemonStoreManager();

    private Cobblemon() {
        CobblemonItems.register();
        HeldItemProvider.INSTANCE.register(CobblemonHeldItemManager.INSTANCE, Priority.LOWEST);
    }

    public PokemonStoreManager getStorage() {
        return storage;
    }
}
