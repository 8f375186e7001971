/*
 * Runs the game through Game.run script commands and checks companion bond features through the
 * party Pikachu and its bond state. The first test lowers the config thresholds and walks a
 * sent-out Pikachu. It then checks that friendship and the tough contest stat rise together, that
 * a daily cap stops friendship but not tough, that a long total walk brings an advancement and a
 * memory, and that ambient lines follow the messages setting. The second test fires the join event
 * by hand, then checks the journal count and which screen each kind of use opens.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.client.ContestStatsScreen;
import com.example.companionbonds.client.JournalGuideScreen;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.item.CompanionItems;

import java.nio.file.Files;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class WalkingTest {
    @Test
    void walkingGrowsFriendshipAndToughWithDailyCapJourneyAndAmbientLines() {
        // With only Pikachu in the party, sendout 1 and get(0) below both refer to it.
        Game.run("pokegive pikachu", "sendout 1");
        Pokemon pikachu = Cobblemon.INSTANCE.getStorage().getParty(Main.player).get(0);
        // The test keeps this one reference and reads it after each walk, so it relies on the data
        // store returning the object that the walks update.
        PokemonBondState state = CompanionBonds.DATA.pokemon(pikachu.getUuid());
        // With these thresholds each 10 blocks is worth one friendship point and one tough point,
        // so 50 blocks give at most 5 of each.
        CompanionBonds.CONFIG.friendship.walkingBlocksPerGain = 10;
        CompanionBonds.CONFIG.contest.toughWalkingBlocksPerPoint = 10;
        // The first walk of 50 blocks stays under 60; the second brings the total to 50 + 100 =
        // 150, which is why the journey is checked only after it.
        CompanionBonds.CONFIG.memories.longJourneyBlocks = 60;
        CompanionBonds.CONFIG.memories.ambientMessageChance = 1.0;

        String out = Game.run("walk 50");
        // Read together with the next check, this expects a start of 50 and a rise of 3 to 5, not
        // always the full 5. The value goes into the failure message.
        assertTrue(pikachu.getFriendship() >= 53 && pikachu.getFriendship() <= 55, "" + pikachu.getFriendship());
        // Tough must rise by exactly the friendship gain on this walk, so the two counters are
        // expected to move in step.
        assertEquals(pikachu.getFriendship() - 50, state.contestTough);
        // Either line passes, so the check does not depend on which one is picked.
        assertTrue(out.contains("[actionbar] Pikachu keeps a careful distance, watching you.") || out.contains("[actionbar] Pikachu follows along quietly."), out);

        // The cap is set after the first walk, so the 3 to 5 points already gained today count
        // toward it. The next 100 blocks could give 10 more, but friendship stops at 50 + 6 = 56.
        CompanionBonds.CONFIG.friendship.maxWalkingGainPerMinecraftDay = 6;
        out = Game.run("walk 100");
        assertEquals(56, pikachu.getFriendship());
        // Tough keeps growing past 10 while friendship is held at 56, so the cap applies only to
        // friendship.
        assertTrue(state.contestTough > 10);
        assertTrue(out.contains("[advancement] Player has made the advancement [A Journey Together]"), out);
        assertTrue(state.memories.contains("Pikachu seems proud of the journey you shared."));

        // The command is sent twice. The checks that follow show no line after the first call and
        // a line again after the second.
        Game.run("/contest messages 1");
        // Pushing the last ambient tick far into the past clears any cooldown, so only the
        // messages setting decides whether a line appears.
        state.lastAmbientMessageTick = -1_000_000;
        assertFalse(Game.run("tick 40").contains("Pikachu"));
        Game.run("/contest messages 1");
        state.lastAmbientMessageTick = -1_000_000;
        // Once Pikachu is pastured, the expected line is one ending in " the pasture." followed by
        // a newline.
        out = Game.run("pasture 1", "tick 40");
        assertTrue(out.contains(" the pasture.\n"), out);
    }

    @Test
    void firstJoinGivesJournalOnceUseOpensTrackerSneakUseTheGuide() throws Exception {
        // Boots without a script so the join event can be fired by hand before any command runs.
        Game.boot();
        // The join callback is invoked directly, with null as the packet sender argument.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(Main.player.field_13987, null, Main.server);
        // A single join must leave exactly one stack matching the contest journal.
        assertEquals(1, Main.player.method_31548().field_7547.stream().filter(s -> s.method_31574(CompanionItems.CONTEST_JOURNAL)).count());
        // Pikachu is given first; a plain use must then leave the contest stats screen open.
        Game.run("pokegive pikachu", "use");
        assertInstanceOf(ContestStatsScreen.class, Main.client.field_1755);
        // Sneaking use must switch to the guide. The screenshot is saved under Game.dir so its
        // size can be checked.
        Game.run("use sneak", "screenshot " + Game.dir.resolve("guide.png"));
        assertInstanceOf(JournalGuideScreen.class, Main.client.field_1755);
        assertTrue(Files.size(Game.dir.resolve("guide.png")) > 0);
    }
}
