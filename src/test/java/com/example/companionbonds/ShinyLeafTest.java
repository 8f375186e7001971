/*
 * Checks Shiny Leaf behavior on a Brave Pikachu in slot 1 and an Eevee in slot 2, both sent out in
 * BeforeAll, with state holding Pikachu's record. Handing over five leaf items builds a Leaf
 * Crown. Sneak interactions and walking find leaves depending on friendship, ground and chance,
 * and the leaf index found depends on nature, route and biome. Found leaves are bits in
 * shinyLeafMask, and stored counts and masks that disagree are repaired.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.item.CompanionItems;
import com.example.companionbonds.system.ShinyLeafSystem;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ShinyLeafTest {
    static Pokemon pikachu, eevee;
    static PokemonBondState state;

    @BeforeAll
    static void party() {
        Game.run("pokegive pikachu brave", "pokegive eevee", "sendout 1", "sendout 2");
        pikachu = Cobblemon.INSTANCE.getStorage().getParty(Main.player).get(0);
        eevee = Cobblemon.INSTANCE.getStorage().getParty(Main.player).get(1);
        state = CompanionBonds.DATA.pokemon(pikachu.getUuid());
    }

    @Test
    void fiveLeafItemsMakeTheCrown() {
        String out = Game.run("give companion_bonds:shiny_leaf 5", "interact 2", "interact 2", "interact 2", "interact 2", "interact 2");
        // Each leaf handed over counts one: the fourth reports 4/5 and the fifth turns into a
        // crown item in the inventory.
        assertTrue(out.contains("Eevee accepted the Shiny Leaf!") && out.contains("4/5 Shiny Leaves collected. 1 more to go."), out);
        assertTrue(out.contains("Five Shiny Leaves became a Leaf Crown for Eevee!") && out.contains("Use /leafcertificate to view it."), out);
        assertTrue(CompanionBonds.DATA.pokemon(eevee.getUuid()).shinyLeafCertificateAwarded);
        assertTrue(Main.player.method_31548().field_7547.stream().anyMatch(s -> s.method_31574(CompanionItems.SHINY_CROWN)));
    }

    @Test
    void sneakCheckAndWalkingFindLeaves() {
        // Resets Pikachu to Brave in plains with an empty mask before the checks that follow.
        slot("brave", "minecraft:plains");
        state.shinyLeafMask = 0;
        pikachu.setFriendship(50, true);
        Game.run("give minecraft:air");
        // Friendship 50 is too low for a search.
        assertTrue(Game.run("interact 1 sneak").contains("Pikachu needs a closer bond before finding Shiny Leaves."));
        pikachu.setFriendship(200, true);
        CompanionBonds.CONFIG.shinyLeaves.chancePerRoll = 1.0;
        // On stone the search gives a grass hint instead of a leaf; each sneak interact in this
        // test is preceded by tick 10.
        assertTrue(Game.run("ground minecraft:stone", "tick 10", "interact 1 sneak").contains("Shiny Leaves are easier to find on grass"));
        Game.run("ground minecraft:grass_block", "tick 10");
        // Brave in plains maps to index 4, as the slot test shows, and the letters follow the
        // index, so 4 is E.
        assertTrue(Game.run("interact 1 sneak").contains("Pikachu found Shiny Leaf E in plains!"));
        assertTrue(Game.run("tick 10", "interact 1 sneak").contains("Pikachu has already found this Shiny Leaf."));
        CompanionBonds.CONFIG.shinyLeaves.chancePerRoll = 0;
        // With a chance of 0 the search finds nothing and prints only flavor text.
        assertTrue(Game.run("biome minecraft:desert", "tick 10", "interact 1 sneak").contains("Pikachu happily rustles through the grass..."));
        CompanionBonds.CONFIG.shinyLeaves.chancePerRoll = 1.0;
        CompanionBonds.CONFIG.shinyLeaves.blocksPerLeafRoll = 32;
        // Forty blocks passes the 32-block roll distance once, finding desert's index 1, leaf B.
        assertTrue(Game.run("walk 40").contains("Pikachu found Shiny Leaf B in desert!"));
    }

    /**
     * Clears the leaf state, sets the nature and biome, runs one check with false as the third
     * argument, and returns the lowest set bit's index; an empty mask gives 32, as the_void shows.
     */
    static int slot(String nature, String biome) {
        pikachu.setNature(Natures.getNature(nature));
        state.shinyLeafMask = 0;
        state.shinyLeavesFound = 0;
        state.shinyCrownEarned = false;
        Main.server.method_30002().setBiome(biome);
        ShinyLeafSystem.checkForLeaf(Main.player, pikachu.getEntity(), false);
        return Integer.numberOfTrailingZeros(state.shinyLeafMask);
    }

    @Test
    void leafSlotFollowsNatureRouteAndBiome() {
        pikachu.setFriendship(200, true);
        CompanionBonds.CONFIG.shinyLeaves.chancePerRoll = 1.0;
        Game.run("ground minecraft:grass_block");
        assertEquals(0, slot("brave", "minecraft:snowy_plains"));
        assertEquals(1, slot("brave", "minecraft:desert"));
        assertEquals(4, slot("brave", "minecraft:plains"));
        assertEquals(2, slot("hardy", "minecraft:plains"));
        assertEquals(2, slot("brave", "johto:route_46"));
        assertEquals(2, slot("jolly", "johto:route_1"));
        assertEquals(4, slot("jolly", "johto:route_12"));
        assertEquals(32, slot("brave", "minecraft:the_void"));
    }

    @Test
    void leafStateRepairAndCrown() {
        pikachu.setFriendship(200, true);
        state.shinyCrownEarned = false;
        state.shinyLeafMask = 0;
        // The count says 3 but the mask is empty; giving one leaf rebuilds the mask to four bits,
        // 0b1111, which matches 4/5.
        state.shinyLeavesFound = 3;
        assertTrue(Game.run("give companion_bonds:shiny_leaf", "interact 1").contains("4/5 Shiny Leaves collected."));
        assertEquals(0b1111, state.shinyLeafMask);
        // All five bits are set but no crown exists yet, so the sneak interact converts them into
        // one.
        state.shinyLeafMask = 0b11111;
        assertTrue(Game.run("give minecraft:air", "tick 10", "interact 1 sneak").contains("Five Shiny Leaves became a Leaf Crown for Pikachu!"));
        state.shinyLeafMask = 0;
        state.shinyLeafCertificateAwarded = false;
        // compactLeafHint refills an emptied mask to all five bits and sets the certificate flag,
        // because the crown was already earned.
        assertEquals("Leaf Crown complete", ShinyLeafSystem.compactLeafHint(pikachu, state));
        assertEquals(0b11111, state.shinyLeafMask);
        assertTrue(state.shinyLeafCertificateAwarded);
        // With leavesForCrown at 2 and one bit in the mask, a single leaf handed over completes
        // the crown; the setting goes back to 5 afterwards.
        CompanionBonds.CONFIG.shinyLeaves.leavesForCrown = 2;
        state.shinyCrownEarned = false;
        state.shinyLeafMask = 1;
        assertTrue(Game.run("give companion_bonds:shiny_leaf", "interact 1").contains("Five Shiny Leaves became a Leaf Crown for Pikachu!"));
        CompanionBonds.CONFIG.shinyLeaves.leavesForCrown = 5;
    }
}
