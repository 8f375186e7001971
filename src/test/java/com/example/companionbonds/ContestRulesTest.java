/*
 * Checks the contest rules by calling ContestStatManager, ContestRibbonBridge, ContestEffect and
 * ContestStat directly on a given Pokemon or on a bare PokemonBondState. Game.run is used only
 * where the milestone messages printed by the game must be seen. The tests cover clamping to the
 * range 0 to 255, milestone announcements at 64 and 192, ribbon tiers by stat value, effect
 * parsing and choice, and stat-name parsing.
 */
package com.example.companionbonds;

import static com.example.companionbonds.ContestCommandsTest.give;
import static com.example.companionbonds.ContestCommandsTest.slot;
import static com.example.companionbonds.ContestProgressTest.marks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.contest.ContestEffect;
import com.example.companionbonds.contest.ContestGainReason;
import com.example.companionbonds.contest.ContestRibbonBridge;
import com.example.companionbonds.contest.ContestStat;
import com.example.companionbonds.contest.ContestStatManager;
import com.example.companionbonds.data.PokemonBondState;

import org.junit.jupiter.api.Test;

class ContestRulesTest {
    @Test
    void statsClampAndMilestonesAnnounceOnlyWhenCrossed() {
        Pokemon pokemon = give("abra");
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        state.contestCool = 250;
        // tryAdd returns the amount actually applied: 250 + 10 clamps to 255, so it returns 5, and
        // a further add at 255 returns 0.
        assertEquals(5, ContestStatManager.tryAdd(pokemon, ContestStat.COOL, 10, ContestGainReason.BATTLE_WIN));
        assertEquals(255, state.contestCool);
        assertEquals(0, ContestStatManager.tryAdd(pokemon, ContestStat.COOL, 10, ContestGainReason.BATTLE_WIN));
        state.contestBeauty = 5;
        // adminAdd clamps at the bottom as well: 5 - 255 does not go negative, and the call
        // returns 0.
        assertEquals(0, ContestStatManager.adminAdd(pokemon, ContestStat.BEAUTY, -255));

        String s = "sendout " + slot(pokemon);
        state.contestSmart = 63;
        // 63 plus the crafting-table gain crosses 64 and is announced; the next use raises Smart
        // without crossing a milestone, so nothing is announced; starting from 190 shows that 192
        // is also a milestone.
        assertTrue(Game.run(s, "useblock crafting_table").contains("Abra's Smart reached 64!"));
        assertFalse(Game.run("useblock crafting_table").contains("reached"));
        state.contestSmart = 190;
        assertTrue(Game.run("useblock crafting_table").contains("Abra's Smart reached 192!"));
    }

    @Test
    void ribbonTiersFollowTheStatValues() {
        Pokemon pokemon = give("onix");
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // 191 is one short of 192, so syncing grants tier 2 but not tier 3, and no Cute ribbon
        // appears because only Tough changed.
        state.contestTough = 191;
        ContestRibbonBridge.syncProgressRibbons(pokemon, state);
        assertTrue(marks(pokemon).contains("hoenn_tough_2"), marks(pokemon));
        assertFalse(marks(pokemon).contains("hoenn_tough_3") || marks(pokemon).contains("cute"), marks(pokemon));
        state.contestTough = 255;
        pokemon.setFriendship(255, true);
        // With Tough and friendship both at 255, syncNativeRibbons adds tier 4 and the
        // best-friends mark, while the memory contest ribbon and its flag stay absent with only
        // one stat maxed.
        ContestRibbonBridge.syncNativeRibbons(pokemon, state);
        assertTrue(marks(pokemon).contains("hoenn_tough_4") && marks(pokemon).contains("best_friends"), marks(pokemon));
        assertFalse(marks(pokemon).contains("memory_contest") || state.contestMemoryRibbon, marks(pokemon));
    }

    @Test
    void auraParsingUnlockingAndAutoChoice() {
        // fromString accepts aliases and mixed case, maps null to AUTO and returns null for a name
        // it does not know.
        assertEquals(ContestEffect.NONE, ContestEffect.fromString("clear"));
        assertEquals(ContestEffect.MASTER, ContestEffect.fromString("companion_master"));
        assertEquals(ContestEffect.BEAUTY, ContestEffect.fromString("Beauty_Aura"));
        assertEquals(ContestEffect.AUTO, ContestEffect.fromString(null));
        assertNull(ContestEffect.fromString("bond"));

        PokemonBondState state = new PokemonBondState();
        // A stat unlocks its effect only at exactly 255, and with nothing unlocked the selection
        // falls back to NONE.
        state.contestCool = 254;
        assertFalse(ContestEffect.COOL.isUnlocked(state));
        assertEquals(ContestEffect.NONE, ContestEffect.selected(state));
        state.contestCool = 255;
        state.contestSmart = 255;
        // With two stats maxed, contestFirstMaxed decides which one the automatic choice picks.
        state.contestFirstMaxed = "smart";
        assertTrue(ContestEffect.COOL.isUnlocked(state));
        assertEquals(ContestEffect.SMART, ContestEffect.selected(state));
        // An active contest ribbon id takes precedence over the stored selection string.
        state.activeContestRibbonId = "companion_bonds:cool";
        state.selectedContestEffect = "beauty";
        assertEquals(ContestEffect.COOL, ContestEffect.selected(state));
        state.companionMasterRibbon = true;
        assertEquals(ContestEffect.MASTER, ContestEffect.auto(state));
        // An explicit "none" selection wins over the automatic choice, even with the master ribbon
        // set.
        state.selectedContestEffect = "none";
        assertEquals(ContestEffect.NONE, ContestEffect.selected(state));
    }

    @Test
    void statNamesParse() {
        // Parsing trims spaces, ignores case and accepts a symbol alias, and returns null for
        // unknown or null input.
        assertEquals(ContestStat.TOUGH, ContestStat.fromString(" Tough "));
        assertEquals(ContestStat.CUTE, ContestStat.fromString("♥"));
        assertNull(ContestStat.fromString("bond"));
        assertNull(ContestStat.fromString(null));
    }
}
