/*
 * Measures how far the sent-out partner trails after a 100-block walk, first with follow assist on
 * and then with it switched off in the config.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FollowAssistTest {
    private static double distanceAfterWalk() {
        String out = Game.run("walk 100");
        // Extracts the number from the walk report's "partner N blocks away" text; if the text is
        // missing, replaceAll leaves the whole output and parseDouble throws.
        return Double.parseDouble(out.replaceAll("(?s).*partner ([0-9.]+) blocks away.*", "$1"));
    }

    @Test
    void laggingPartnerIsPulledTowardWalkingPlayerOnlyWhenAssistIsOn() {
        Game.run("pokegive pikachu", "sendout 1");
        double assisted = distanceAfterWalk();
        assertTrue(assisted < 8, "with assist: " + assisted);
        CompanionBonds.CONFIG.friendship.enableFollowAssist = false;
        double unassisted = distanceAfterWalk();
        assertTrue(unassisted > 20, "without assist: " + unassisted);
    }
}
