/*
 * Summons the judge with an admin command and checks that the greeting appears once. Interacting
 * then judges the sent-out Eevee: a new partner reports 0 of 5 stats maxed and 0 of 1275, and
 * after maxall 5 of 5 and 1275, which is 5 stats times 255.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class RandolphTest {
    @Test
    void randolphGreetsOnceAndJudgesTheNearestPartner() {
        String out = Game.run("op 2", "/contest admin randolph", "tick 20");
        assertTrue(out.contains("Randolph the Contest judge has arrived.") && out.contains("Randolph: Ah, Player!"), out);
        // A further 400 ticks bring no second greeting.
        assertFalse(Game.run("tick 400").contains("Randolph: Ah"));
        out = Game.run("pokegive eevee", "sendout 1", "interact randolph");
        assertTrue(out.contains("Randolph: Let me have a good look at Eevee...") && out.contains("Eevee — Player's Partner"), out);
        assertTrue(out.contains("Maxed stats: 0/5 • Total: 0/1275") && out.contains("Eevee is just getting started"), out);
        out = Game.run("/contest admin maxall Player 1", "interact randolph");
        assertTrue(out.contains("Maxed stats: 5/5 • Total: 1275/1275") && out.contains("Eevee is a true Contest Master"), out);
    }
}
