/*
 * Completes a mod advancement for a player by awarding each of the criteria its progress lists. It
 * returns without effect for a null player or id, when the player has no server, for an unknown id
 * (logged at debug level), or when the advancement is already done.
 */
package com.example.companionbonds.system;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_167;
import net.minecraft.class_2985;
import net.minecraft.class_3222;
import net.minecraft.class_8779;

public final class AdvancementHelper {
    private AdvancementHelper() {
    }

    /** Grants every criterion of companion_bonds:<id>. */
    public static void grant(class_3222 player, String id) {
        if (player == null || id == null || player.method_5682() == null) return;
        class_8779 advancement = player.method_5682().method_3851().method_12896(CompanionBonds.id(id));
        if (advancement == null) {
            CompanionBonds.LOGGER.debug("Unknown advancement companion_bonds:{}", id);
            return;
        }
        class_2985 tracker = player.method_14236();
        class_167 progress = tracker.method_12882(advancement);
        // Stops early when the advancement is already complete, so nothing is awarded twice.
        if (progress.method_740()) return;
        // Awards each criterion from the player's progress in turn, which completes the
        // advancement once all are granted.
        for (String criterion : progress.method_731()) {
            tracker.method_12878(advancement, criterion);
        }
    }
}
