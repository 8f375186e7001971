// Stand-in for Cobblemon's CobblemonHeldItemManager, not Cobblemon's code.
package com.cobblemon.mod.common.pokemon.helditem;

import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.pokemon.helditem.HeldItemManager;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * give has an empty body in this stub and ignores both arguments, so the held item stays
 * unchanged, unlike Cobblemon's manager, which hands the named item to the Pokémon.
 */
public final class CobblemonHeldItemManager implements HeldItemManager {
    public static final CobblemonHeldItemManager INSTANCE = new CobblemonHeldItemManager();

    private CobblemonHeldItemManager() {
    }

    @Override
    public String showdownId(BattlePokemon pokemon) {
        class_1799 held = pokemon.getOriginalPokemon().heldItem();
        class_2960 id = held.method_7960() ? null : class_7923.field_41178.method_10221(held.method_7909());
        return id != null && id.method_12836().equals("cobblemon") ? id.method_12832().replace("_", "") : null;
    }

    @Override
    public class_2561 nameOf(String showdownId) {
        for (class_1792 item : class_7923.field_41178) {
            class_2960 id = class_7923.field_41178.method_10221(item);
            if (id.method_12836().equals("cobblemon") && id.method_12832().replace("_", "").equals(showdownId)) {
                return class_2561.method_43471("item.cobblemon." + id.method_12832());
            }
        }
        return class_2561.method_43470(showdownId);
    }

    @Override
    public void handleStartInstruction(BattlePokemon pokemon, PokemonBattle battle, BattleMessage battleMessage) {
    }

    @Override
    public void handleEndInstruction(BattlePokemon pokemon, PokemonBattle battle, BattleMessage battleMessage) {
    }

    @Override
    public void give(BattlePokemon pokemon, String showdownId) {
    }

    @Override
    public void take(BattlePokemon pokemon, String showdownId) {
        pokemon.getOriginalPokemon().swapHeldItem(class_1799.field_8037, false);
    }

    @Override
    public boolean shouldConsumeItem(BattlePokemon pokemon, PokemonBattle battle, String showdownId) {
        return true;
    }
}
