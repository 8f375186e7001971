/*
 * Answers Cobblemon's held-item questions for Pokémon carrying a Friendship Bracelet: showdownId
 * gives the sash id before Showdown applies items, and handleEndInstruction runs when Showdown
 * reports the sash used. The per-Pokémon braceletUsedInCurrentBattle flag joins the two: any
 * showdownId call outside a battle clears it, and once set inside a battle showdownId answers
 * null. give, take and consumption are all no-ops, so the bracelet is never removed.
 */
package com.example.companionbonds.item;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.pokemon.helditem.HeldItemManager;
import com.cobblemon.mod.common.api.pokemon.helditem.HeldItemProvider;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.system.FriendshipBraceletLogic;

import net.minecraft.class_1799;
import net.minecraft.class_2561;

/**
 * Presents a held, unused Friendship Bracelet to Showdown as a Focus Sash. When the sash is
 * consumed the use is recorded and the bracelet stays held. A real Focus Sash is left to
 * Cobblemon's own manager.
 */
public final class FriendshipBraceletHeldItemManager implements HeldItemManager {
    public static final FriendshipBraceletHeldItemManager INSTANCE = new FriendshipBraceletHeldItemManager();
    private static final String FOCUS_SASH = "focussash";

    private FriendshipBraceletHeldItemManager() {
    }

    public static void register() {
        HeldItemProvider.INSTANCE.register(INSTANCE, Priority.HIGH);
    }

    @Override
    public String showdownId(BattlePokemon battlePokemon) {
        Pokemon pokemon = battlePokemon == null ? null : battlePokemon.getOriginalPokemon();
        if (pokemon == null || CompanionBonds.CONFIG == null || !CompanionBonds.CONFIG.bracelet.enableFriendshipBracelet) {
            return null;
        }
        class_1799 held = pokemon.heldItem();
        // A real Focus Sash, or a Pokémon without a bracelet, gets null so this manager claims
        // nothing for it.
        if (FriendshipBraceletLogic.isNativeFocusSash(held) || !FriendshipBraceletLogic.hasBracelet(pokemon)) {
            return null;
        }
        // Without loaded data the once-per-battle check is skipped and the sash id is returned
        // every time.
        if (CompanionBonds.DATA != null) {
            PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
            // Clearing the flag outside a battle is what makes the bracelet available again at the
            // start of the next battle.
            if (!FriendshipBraceletLogic.isInBattle(pokemon)) {
                state.braceletUsedInCurrentBattle = false;
            } else if (state.braceletUsedInCurrentBattle) {
                return null;
            }
        }
        FriendshipBraceletLogic.rememberBattleBracelet(pokemon, held);
        return FOCUS_SASH;
    }

    @Override
    public class_2561 nameOf(String showdownId) {
        // showdownId only ever returns the sash id, so every id this manager is asked to name is
        // the bracelet.
        return class_2561.method_43471("item.companion_bonds.friendship_bracelet");
    }

    @Override
    public void handleStartInstruction(BattlePokemon battlePokemon, PokemonBattle battle, BattleMessage battleMessage) {
    }

    @Override
    public void handleEndInstruction(BattlePokemon battlePokemon, PokemonBattle battle, BattleMessage battleMessage) {
        Pokemon pokemon = battlePokemon == null ? null : battlePokemon.getOriginalPokemon();
        if (pokemon == null || !FriendshipBraceletLogic.hasBracelet(pokemon)) {
            return;
        }
        // Order matters: the use is counted first, then the battle mark is set, and the
        // after-activation step runs last.
        FriendshipBraceletLogic.recordUse(pokemon);
        FriendshipBraceletLogic.markUsedThisBattle(pokemon);
        FriendshipBraceletLogic.afterSuccessfulActivation(pokemon);
    }

    @Override
    public void give(BattlePokemon battlePokemon, String showdownId) {
    }

    @Override
    public void take(BattlePokemon battlePokemon, String showdownId) {
    }

    @Override
    public boolean shouldConsumeItem(BattlePokemon battlePokemon, PokemonBattle battle, String showdownId) {
        // Returning false keeps Showdown's sash use from taking the bracelet out of the held slot.
        return false;
    }
}
