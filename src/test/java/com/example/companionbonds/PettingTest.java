/*
 * Checks petting. An empty hand on a partner starts the headpat animation, shows hearts and adds
 * friendship and Cute. A wild Pokemon gets hearts only, and the contest screen toggle turns
 * petting off. The cooldown and the daily cap limit the gains, and friendship milestones grant
 * advancements and a memory. The helpers find Pokemon by party slot and repeat pairs of an
 * interaction followed by ticks, while the tests change shared config fields and reset some of
 * them at the end.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.client.HeadpatAnimationState;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_3966;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class PettingTest {
    /**
     * slot(null) is the first empty 1-based slot after the give, so minus 1 is the new Pokemon's
     * slot and minus 2 its 0-based index.
     */
    static Pokemon partner(String species) {
        Game.run("give minecraft:air", "pokegive " + species);
        Game.run("sendout " + (slot(null) - 1));
        return Cobblemon.INSTANCE.getStorage().getParty(Main.player).get(slot(null) - 2);
    }

    /**
     * Compares by reference starting at slot 1; passing null returns the first empty slot.
     */
    static int slot(Pokemon pokemon) {
        int slot = 1;
        while (Cobblemon.INSTANCE.getStorage().getParty(Main.player).get(slot - 1) != pokemon) slot++;
        return slot;
    }

    static String pat(Pokemon pokemon, int times) {
        // Each pat is an interact followed by 20 ticks; the pairs are joined into one string and
        // split back into separate console lines.
        return Game.run(("interact " + slot(pokemon) + "\ntick 20\n").repeat(times).split("\n"));
    }

    @Test
    void emptyHandPetsPartnerWildGetsOnlyHeartsAndToggleStopsIt() {
        Pokemon pikachu = partner("pikachu");
        int friendship = pikachu.getFriendship();
        // The animation state is checked after 1 tick, and the hearts appear within the remaining
        // 19, making 20 in total.
        Game.run("interact " + slot(pikachu), "tick 1");
        assertTrue(HeadpatAnimationState.isPatting(Main.client.field_1724));
        assertTrue(Game.run("tick 19").contains("[particles] minecraft:heart x3"));
        assertEquals(friendship + CompanionBonds.CONFIG.friendship.pettingGain, pikachu.getFriendship());
        assertEquals(CompanionBonds.CONFIG.contest.pettingCuteGain, CompanionBonds.DATA.pokemon(pikachu.getUuid()).contestCute);

        // A wild Pokemon built outside the party is sent out next to the player, and the Fabric
        // UseEntityCallback is invoked on it directly.
        Pokemon wild = new Pokemon();
        wild.setSpecies(PokemonSpecies.getByName("eevee"));
        PokemonEntity entity = wild.sendOut(Main.server.method_30002(), Main.player.method_23317() + 1, Main.player.method_23318(), Main.player.method_23321());
        UseEntityCallback.EVENT.invoker().interact(Main.player, Main.server.method_30002(), class_1268.field_5808, entity, new class_3966(entity));
        assertTrue(Game.run("tick 20").contains("[particles] minecraft:heart x3"));
        // Its friendship stays at 50, and no bond state is created for it.
        assertEquals(50, wild.getFriendship());
        assertFalse(CompanionBonds.DATA.pokemonStates.containsKey(wild.getUuid()));
        entity.method_31472();

        CompanionBonds.CONFIG.friendship.pettingCooldownTicks = 0;
        // The click at 320,206 on the contest screen toggles petting off; the same click at the
        // end of the test switches it back.
        assertTrue(Game.run("/contest " + slot(pikachu), "click 320 206").contains("Petting disabled."));
        int before = pikachu.getFriendship();
        String out = pat(pikachu, 1);
        // With petting off, the interaction result is field_5811, no hearts appear and friendship
        // is unchanged.
        assertTrue(out.contains("interact: field_5811") && !out.contains("heart"), out);
        assertEquals(before, pikachu.getFriendship());
        Game.run("click 320 206", "press 256");
    }

    @Test
    void pettingCooldownAndDailyCapHold() {
        Pokemon eevee = partner("eevee");
        CompanionBonds.CONFIG.friendship.pettingGain = 3;
        CompanionBonds.CONFIG.friendship.pettingCooldownTicks = 600;
        CompanionBonds.CONFIG.friendship.maxPettingGainPerMinecraftDay = 5;
        // With a gain of 3, a cooldown of 600 and a cap of 5 per day, two pats 20 ticks apart give
        // 3; with the cooldown at 0, two more pats stop at the cap of 5 (3 + 2); after time 30000
        // a new day allows another 3, for 8 in total.
        int start = eevee.getFriendship();
        pat(eevee, 2);
        assertEquals(start + 3, eevee.getFriendship());
        CompanionBonds.CONFIG.friendship.pettingCooldownTicks = 0;
        pat(eevee, 2);
        assertEquals(start + 5, eevee.getFriendship());
        Game.run("time 30000");
        pat(eevee, 1);
        assertEquals(start + 8, eevee.getFriendship());
        CompanionBonds.CONFIG.friendship.pettingGain = 1;
        CompanionBonds.CONFIG.friendship.maxPettingGainPerMinecraftDay = 10;
    }

    @Test
    void reachingSeventyAndMaxFriendshipGrantsAdvancementsAndMemory() {
        Pokemon charmander = partner("charmander");
        CompanionBonds.CONFIG.friendship.pettingCooldownTicks = 0;
        // 178 plus one pat passes 178.5 (70 percent of 255) and brings Growing Bond; 254 plus one
        // pat reaches the maximum of 255.
        charmander.setFriendship(178, true);
        assertTrue(pat(charmander, 1).contains("[advancement] Player has made the advancement [Growing Bond]"));
        charmander.setFriendship(254, true);
        String out = pat(charmander, 1);
        assertTrue(out.contains("[advancement] Player has made the advancement [Best Friends]"), out);
        assertTrue(out.contains("Charmander's friendship with you is at its maximum!"), out);
        assertTrue(CompanionBonds.DATA.pokemon(charmander.getUuid()).memories.contains("Charmander reached max friendship."));
    }
}
