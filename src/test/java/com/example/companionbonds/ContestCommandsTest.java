/*
 * Runs the contest and perfectpartners commands as the player and checks their chat and action-bar
 * answers, the op-level gate on admin commands and the stats those commands change, and the
 * tracker screen opened for a given slot.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.client.ContestStatsScreen;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.network.OpenContestScreenPayload;

import java.lang.reflect.Field;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class ContestCommandsTest {
    /**
     * Returns the last party member, which is the one just given, because all tests add to the
     * same shared party.
     */
    static Pokemon give(String species) {
        Game.run("pokegive " + species);
        Pokemon last = null;
        for (Pokemon p : Cobblemon.INSTANCE.getStorage().getParty(Main.player)) last = p;
        return last;
    }

    /**
     * Finds the Pokémon by identity and returns its 1-based slot, or -1 if it is not in the party.
     */
    static int slot(Pokemon pokemon) {
        for (int i = 0; i < 6; i++) if (Cobblemon.INSTANCE.getStorage().getParty(Main.player).get(i) == pokemon) return i + 1;
        return -1;
    }

    @Test
    void contestSubCommandsAnswerThePlayer() {
        int s = slot(give("pikachu"));
        // Shouting twice shows the 30-second cooldown; the aura list comes before asking for cool,
        // which a new Pikachu has not unlocked.
        String out = Game.run("/contest show " + s, "/contest shout " + s, "/contest shout " + s, "/contest aura " + s,
                "/contest aura " + s + " cool", "/contest messages " + s, "/contest party", "/perfectpartners marks " + s, "/contest show 6");
        // A stat of 0 draws ten empty boxes.
        assertTrue(out.contains("[chat] ⬢ Tough: 0 [□□□□□□□□□□]"), out);
        assertTrue(out.contains("[chat] ✦ Player's [Pikachu] shared their Contest stats"), out);
        assertTrue(out.contains("[actionbar] You can share Contest stats again in 30 seconds."), out);
        assertTrue(out.contains("Unlocked auras for Pikachu: auto, none\n"), out);
        assertTrue(out.contains("Cool Aura is not unlocked yet for Pikachu."), out);
        assertTrue(out.contains("Muted Perfect Partners messages for Pikachu."), out);
        assertTrue(out.contains(s + ". Pikachu — Player's Partner  ★ 0/5"), out);
        assertTrue(out.contains("⬢ Tough → cobblemon:ribbon_contest_hoenn_tough_4"), out);
        assertTrue(out.contains("There is no Pokémon in party slot 6."), out);
    }

    @Test
    void adminCommandsNeedPermissionTwo() {
        Pokemon pokemon = give("eevee");
        int s = slot(pokemon);
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // At op 1 the admin branch does not exist for the player, so the command is unknown and
        // Cool stays 0.
        String refused = Game.run("op 1", "/contest admin set Player " + s + " cool 40");
        assertTrue(refused.contains("Unknown or incomplete command"), refused);
        assertEquals(0, state.contestCool);
        // The set to 40 is later raised to 255 by maxall, clearstat then puts Cute back to 0, and
        // the closing op 0 drops the permission again for other tests.
        String out = Game.run("op 2", "/contest admin set Player " + s + " cool 40", "/contest admin add Player " + s + " smart 9",
                "/contest admin set Player " + s + " bond 5", "/contest admin maxall Player " + s, "/contest admin clearstat Player " + s + " cute",
                "/contest admin aura Player " + s + " cute", "/contest admin judge", "op 0");
        assertTrue(out.contains("Set Eevee Cool to 40.") && out.contains("Changed Eevee Smart to 9."), out);
        assertTrue(out.contains("Unknown Contest stat: bond."), out);
        assertTrue(out.contains("Randolph the Contest judge has arrived."), out);
        assertEquals(255, state.contestCool);
        assertEquals(0, state.contestCute);
        assertTrue(state.companionMasterRibbon);
        assertEquals("cute", state.selectedContestEffect);
    }

    @Test
    void contestOpensTheTrackerWithThatPartnersValues() throws Exception {
        Pokemon pokemon = give("bulbasaur");
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // No aura is chosen, yet the tracker reports tough, the stat set to its 255 maximum.
        state.contestBeauty = 77;
        state.contestTough = 255;
        Game.run("/contest " + slot(pokemon));
        assertTrue(Main.client.field_1755 instanceof ContestStatsScreen);
        Field field = ContestStatsScreen.class.getDeclaredField("payload");
        field.setAccessible(true);
        OpenContestScreenPayload shown = (OpenContestScreenPayload) field.get(Main.client.field_1755);
        assertEquals(slot(pokemon), shown.slot());
        assertEquals("Bulbasaur", shown.pokemonName());
        assertEquals(77, shown.beauty());
        assertEquals(255, shown.tough());
        assertEquals(0, shown.cool());
        assertEquals("tough", shown.selectedEffect());
        assertFalse(shown.messagesMuted());
    }
}
