/*
 * Plays a battle with a bracelet-holding Pikachu and checks the whole bracelet cycle: idle hearts,
 * surviving a lethal hit at 1 HP once per battle, the chat line, advancement and memory, the
 * bracelet staying held, activation again in a later battle, and bigger gains from petting
 * afterwards.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.item.CompanionItems;
import com.example.companionbonds.item.FriendshipBraceletHeldItemManager;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class BraceletTest {
    @Test
    void braceletHoldsOnOncePerBattleStaysHeldAndBoostsGrowth() {
        Game.run("give minecraft:air", "pokegive pikachu", "sendout 1");
        Pokemon pikachu = Cobblemon.INSTANCE.getStorage().getParty(Main.player).get(0);
        PokemonBondState state = CompanionBonds.DATA.pokemon(pikachu.getUuid());
        Game.run("give companion_bonds:friendship_bracelet", "hold 1");
        // Waiting 1 and then 7 ticks before each send-out shifts the tick phase, and hearts must
        // appear in both cases.
        for (String wait : new String[] {"tick 1", "tick 7"}) {
            assertTrue(Game.run(wait, "sendout 1", "tick 400").contains("[particles] minecraft:heart x2"), wait);
        }

        String out = Game.run("battle 1", "hit 9999");
        assertEquals(1, pikachu.getCurrentHealth());
        assertTrue(out.contains("Pikachu held on with the Friendship Bracelet so you wouldn't feel sad!"), out);
        assertTrue(out.contains("[advancement] Player has made the advancement [So You Wouldn't Feel Sad]"), out);
        assertTrue(state.memories.contains("Pikachu held on with the Friendship Bracelet so you wouldn't feel sad."));
        // Straight after use, showdownId answers null for the rest of this battle, so the next hit
        // faints Pikachu while the bracelet stays held.
        assertNull(FriendshipBraceletHeldItemManager.INSTANCE.showdownId(new BattlePokemon(pikachu)));
        Game.run("hit 9999");
        assertTrue(pikachu.isFainted());
        assertTrue(CompanionItems.isFriendshipBraceletItem(pikachu.heldItem()));

        // Winning, healing and waiting ends the battle and clears the per-battle mark, so the
        // bracelet triggers a second time.
        Game.run("win", "heal", "tick 20", "battle 1", "hit 9999");
        assertEquals(1, pikachu.getCurrentHealth());
        assertEquals(2, state.braceletActivations);
        Game.run("win", "heal", "tick 20");

        // One pet after the activations must add exactly 2 friendship and 3 Cute.
        int friendship = pikachu.getFriendship(), cute = state.contestCute;
        Game.run("interact 1", "tick 20");
        assertEquals(friendship + 2, pikachu.getFriendship());
        assertEquals(cute + 3, state.contestCute);
    }
}
