/*
 * Drives client input (a key, clicks, held use, the wheel, commands and item use) against a shared
 * two-Pokémon party and checks the screens that open and the server state that changes.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.client.ConfigMenuScreen;
import com.example.companionbonds.client.ContestStatsScreen;
import com.example.companionbonds.client.HeadpatAnimationState;
import com.example.companionbonds.client.JournalGuideScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientControlsTest {
    static Pokemon pikachu;

    @BeforeAll
    static void party() {
        // Giving air empties the main hand, so later interactions are not item uses.
        Game.run("pokegive pikachu", "pokegive charmander", "sendout 1", "give minecraft:air");
        pikachu = Cobblemon.INSTANCE.getStorage().getParty(Main.player).get(0);
    }

    @Test
    void kKeyOpensTrackerAndItsClicksReachTheServer() {
        Game.run("key K");
        assertInstanceOf(ContestStatsScreen.class, Main.client.field_1755);
        // Kept so the end of the test can show the tracker was replaced by a new screen with fresh
        // data.
        var first = Main.client.field_1755;
        // party row 2, aura right and left, messages toggle, petting toggle twice (tracker at 427x240)
        String out = Game.run("click 100 112", "click 172 194", "click 79 194", "click 120 209", "click 320 206", "click 320 206", "press 256");
        assertTrue(out.contains("Auto Aura selected for Charmander.") && out.contains("No Aura selected for Charmander."), out);
        assertTrue(out.contains("Perfect Partners messages muted for Charmander."), out);
        assertTrue(out.contains("Petting disabled.") && out.contains("Petting enabled."), out);
        Pokemon charmander = Cobblemon.INSTANCE.getStorage().getParty(Main.player).get(1);
        assertTrue(CompanionBonds.DATA.pokemon(charmander.getUuid()).companionMessagesMuted);
        assertEquals("none", CompanionBonds.DATA.pokemon(charmander.getUuid()).selectedContestEffect);
        assertFalse(first == Main.client.field_1755);
    }

    @Test
    void holdingUseOnPartnerPetsAndAnimates() {
        int before = CompanionBonds.DATA.pokemon(pikachu.getUuid()).timesPetted;
        // Holding use for 25 ticks starts the client pat animation and raises the server's petting
        // count; 40 ticks after release the animation has stopped.
        Game.run("holduse on", "tick 25");
        assertTrue(HeadpatAnimationState.isPatting(Main.client.field_1724));
        assertTrue(CompanionBonds.DATA.pokemon(pikachu.getUuid()).timesPetted > before);
        Game.run("holduse off", "tick 40");
        assertFalse(HeadpatAnimationState.isPatting(Main.client.field_1724));
    }

    @Test
    void wheelPetOptionPetsThatPokemon() {
        assertTrue(Game.run("wheel 1").contains("[actionbar] You pet Pikachu."));
    }

    @Test
    void configAndGuidePayloadsOpenTheirScreens() {
        Game.run("/companion config");
        assertInstanceOf(ConfigMenuScreen.class, Main.client.field_1755);
        // Sneak-using the journal opens the guide; emptying the hand and pressing Escape then
        // leaves no screen open.
        Game.run("give companion_bonds:contest_journal", "use sneak");
        assertInstanceOf(JournalGuideScreen.class, Main.client.field_1755);
        Game.run("give minecraft:air", "press 256");
        assertEquals(null, Main.client.field_1755);
    }

    @Test
    void shinyLeafTooltipIsTranslated() {
        List<class_2561> lines = new ArrayList<>();
        // Builds a shiny_leaf stack from the item registry and collects its tooltip; all three
        // lines must be translated text, not raw tooltip. keys.
        new class_1799(net.minecraft.class_7923.field_41178.method_10223(CompanionBonds.id("shiny_leaf"))).method_7909()
                .method_7851(null, class_1792.class_9635.field_51353, lines, class_1836.field_41070);
        assertEquals(3, lines.size());
        for (class_2561 line : lines) assertFalse(line.getString().startsWith("tooltip."), line.getString());
    }
}
