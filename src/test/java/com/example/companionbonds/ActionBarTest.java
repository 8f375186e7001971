/*
 * Checks that a partner message shown on the action bar is sent again while its duration runs and
 * stops once that duration ends.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class ActionBarTest {
    @Test
    void actionBarLineIsResentUntilItsDurationEnds() {
        Game.boot();
        CompanionBonds.CONFIG.memories.ambientMessageChance = 0;
        // The greedy regex keeps only the last action-bar line of the output as the text to look
        // for.
        String sent = Game.run("pokegive pikachu", "sendout 1", "op 2", "/companion gift 1", "give air", "interact 1").replaceAll("(?s).*(\\[actionbar\\] [^\\n]*)\\n.*", "$1");
        assertEquals(100, CompanionBonds.CONFIG.visuals.partnerMessageDurationTicks);
        // With a 100-tick duration, 120 ticks hold exactly two copies of that line, and the next
        // 100 ticks hold none.
        assertEquals(2, Game.run("tick 120").split(java.util.regex.Pattern.quote(sent), -1).length - 1, sent);
        assertFalse(Game.run("tick 100").contains(sent));
    }
}
