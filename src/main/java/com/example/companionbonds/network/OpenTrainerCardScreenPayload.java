/*
 * Carries the trainer card screen's data from server to client in one packet. It holds 19
 * components: trainer statistics as ints, the selected Pokemon's friendship and shiny leaf values,
 * and several summary fields such as firstPartner, firstCrown, bestFriends and masterCount that
 * are sent as preformatted strings. The codec writes the components in declaration order and the
 * decoder reads them back in the same order; CompanionNetworking registers it as server-to-client.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenTrainerCardScreenPayload(
        int slot,
        String playerName,
        int trainerId,
        int money,
        int dexCount,
        int playHours,
        int playMinutes,
        int badgeCount,
        String pokemonName,
        int friendshipPercent,
        int shinyLeaves,
        int shinyLeafMask,
        boolean shinyCrown,
        String leafHint,
        String firstPartner,
        String firstCrown,
        String bestFriends,
        String masterCount,
        String partyNames
) implements class_8710 {
    public static final class_8710.class_9154<OpenTrainerCardScreenPayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("open_trainer_card_screen"));
    /**
     * The write sequence is one int, a string, six ints, a string, three ints, the boolean and
     * then six strings. The decoder below repeats exactly that pattern, so any change to the
     * record's components must be mirrored in both lambdas, in the same position, or all following
     * fields shift.
     */
    public static final class_9139<class_9129, OpenTrainerCardScreenPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> {
                buf.method_10804(payload.slot);
                buf.method_10814(payload.playerName);
                buf.method_10804(payload.trainerId);
                buf.method_10804(payload.money);
                buf.method_10804(payload.dexCount);
                buf.method_10804(payload.playHours);
                buf.method_10804(payload.playMinutes);
                buf.method_10804(payload.badgeCount);
                buf.method_10814(payload.pokemonName);
                buf.method_10804(payload.friendshipPercent);
                buf.method_10804(payload.shinyLeaves);
                buf.method_10804(payload.shinyLeafMask);
                buf.method_52964(payload.shinyCrown);
                buf.method_10814(payload.leafHint);
                buf.method_10814(payload.firstPartner);
                buf.method_10814(payload.firstCrown);
                buf.method_10814(payload.bestFriends);
                buf.method_10814(payload.masterCount);
                buf.method_10814(payload.partyNames);
            },
            buf -> new OpenTrainerCardScreenPayload(
                    buf.method_10816(), buf.method_19772(), buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_19772(), buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.readBoolean(), buf.method_19772(), buf.method_19772(), buf.method_19772(), buf.method_19772(), buf.method_19772(), buf.method_19772()
            )
    );

    /**
     * Returns the shared TYPE, which identifies this payload so the matching registered codec is
     * used.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
