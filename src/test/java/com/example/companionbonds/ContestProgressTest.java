/*
 * Drives console sessions through Game.run and checks how a partner's five contest stats,
 * friendship, ribbons, titles and advancements change. The tests share one running game and run in
 * the order their Order annotations give. Each test gives a new Pokemon through
 * ContestCommandsTest.give and takes its PokemonBondState from CompanionBonds.DATA by UUID before
 * running any lines. The assertions read that same state object afterwards, so they rely on the
 * console lines updating it in place.
 */
package com.example.companionbonds;

import static com.example.companionbonds.ContestCommandsTest.give;
import static com.example.companionbonds.ContestCommandsTest.slot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.contest.ContestEffect;
import com.example.companionbonds.data.PokemonBondState;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ContestProgressTest {
    /**
     * Turns the Pokemon's marks into a printed list of identifier strings, so contains checks can
     * match ribbon ids; ContestRulesTest reuses it.
     */
    static String marks(Pokemon pokemon) {
        return pokemon.getMarks().stream().map(m -> m.getIdentifier().toString()).toList().toString();
    }

    @Test
    @Order(1)
    void eachStatGrowsFromItsOwnSource() {
        Pokemon pokemon = give("pikachu");
        int s = slot(pokemon);
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // One session touches several sources in turn: an empty hand, a crafting table use, an
        // interaction, a battle win, a heal and a 205-block walk; the expected totals below are
        // what these sources add together from zero.
        Game.run("sendout " + s, "give air", "useblock crafting_table", "interact " + s, "tick 25",
                "battle " + s, "hit 30", "win", "heal", "walk 205");
        assertEquals(2, state.contestSmart);
        assertEquals(2, state.contestCute);
        assertEquals(3, state.contestCool);
        assertEquals(2, state.contestBeauty);
        assertEquals(1, state.contestTough);
    }

    @Test
    @Order(2)
    void battleVictoryAddsCoolAndFriendship() {
        Pokemon pokemon = give("eevee");
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // Friendship and Cool are checked as differences from these starting values, while
        // battleWins is checked as an absolute count because the Pokemon is new.
        int friendship = pokemon.getFriendship(), cool = state.contestCool;
        Game.run("battle " + slot(pokemon), "win");
        assertEquals(friendship + 2, pokemon.getFriendship());
        assertEquals(cool + 3, state.contestCool);
        assertEquals(1, state.battleWins);
    }

    @Test
    @Order(3)
    void milestonesRibbonsTitleAndMaster() {
        Pokemon pokemon = give("jigglypuff");
        int s = slot(pokemon);
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // Cool 62 plus the 3 a win adds (see the previous test) gives 65, which crosses 64: the
        // milestone is announced and only the first Hoenn Cool ribbon tier is granted.
        String out = Game.run("op 2", "/contest admin set Player " + s + " cool 62", "battle " + s, "win");
        assertTrue(out.contains("[actionbar] Jigglypuff's Cool reached 64!"), out);
        assertTrue(marks(pokemon).contains("cobblemon:ribbon_contest_hoenn_cool_1"), marks(pokemon));
        assertFalse(marks(pokemon).contains("cobblemon:ribbon_contest_hoenn_cool_2"), marks(pokemon));

        // 253 plus 3 clamps at 255, the maximum, which the assertions expect to bring the
        // advancement, the ribbon, the title line and the particle effects; the tick and sendout
        // give the particles a chance to show.
        out = Game.run("/contest admin set Player " + s + " cool 253", "battle " + s, "win", "/contest show " + s, "tick 61", "sendout " + s);
        assertTrue(out.contains("[advancement] Player has made the advancement [Contest Star]"), out);
        assertTrue(out.contains("Jigglypuff earned the Cool Contest Ribbon!"), out);
        assertTrue(out.contains("[chat] ✦ Jigglypuff the Fearless"), out);
        assertTrue(out.contains("[particles] minecraft:crit x3") && out.contains("[particles] minecraft:crit x16"), out);
        assertTrue(marks(pokemon).contains("cobblemon:ribbon_contest_hoenn_cool_4"), marks(pokemon));

        // With friendship at 255 and maxall raising every stat, the admin command is expected to
        // grant the Companion Master advancement and both ribbon flags, after which the selected
        // effect is MASTER.
        pokemon.setFriendship(255, true);
        out = Game.run("/contest admin maxall Player " + s, "op 0");
        assertTrue(out.contains("[advancement] Player has made the advancement [Companion Master]"), out);
        assertTrue(marks(pokemon).contains("cobblemon:ribbon_memory_contest"), marks(pokemon));
        assertTrue(state.companionMasterRibbon && state.contestMemoryRibbon);
        assertEquals(ContestEffect.MASTER, ContestEffect.selected(state));
    }
}
