/*
 * Handles the journal's use action only on the logical server, where the user is a server player.
 * Sneaking routes to StarterJournalSystem; otherwise the call goes to ContestCommands. On the
 * client the method does nothing but still returns the same success result.
 */
package com.example.companionbonds.item;

import com.example.companionbonds.contest.ContestCommands;
import com.example.companionbonds.system.StarterJournalSystem;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

/** Contest Journal: use opens the Contest tracker, sneak-use opens the guide book. */
public class ContestJournalItem extends class_1792 {
    public ContestJournalItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // field_9236 marks the client world, so this block runs only on the server and only for a
        // server-side player.
        if (!world.field_9236 && user instanceof class_3222 player) {
            if (player.method_5715()) {
                StarterJournalSystem.openGuide(player);
            } else {
                ContestCommands.openDefault(player);
            }
        }
        // Reports success with the held stack unchanged, so the journal is not consumed.
        return class_1271.method_22427(user.method_5998(hand));
    }
}
