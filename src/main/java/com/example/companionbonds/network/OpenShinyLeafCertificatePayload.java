/*
 * Carries the data for the shiny leaf certificate screen from server to client. Its codec writes
 * the nine record components in declaration order and rebuilds the record by reading them back in
 * that same order. The TYPE id routes the packet, and CompanionNetworking registers TYPE and CODEC
 * as server-to-client.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenShinyLeafCertificatePayload(
        int slot,
        String playerName,
        String pokemonName,
        int friendshipPercent,
        int shinyLeaves,
        int shinyLeafMask,
        boolean shinyCrown,
        String leafHint,
        String partyNames
) implements class_8710 {
    public static final class_8710.class_9154<OpenShinyLeafCertificatePayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("open_shiny_leaf_certificate"));
    /**
     * The encoder and decoder must stay in lockstep. The decoder's calls line up one to one with
     * the writes: ints with ints, strings with strings, and the single boolean in seventh place.
     * Adding, removing or reordering a component means changing both lambdas together, or every
     * later field will be misread.
     */
    public static final class_9139<class_9129, OpenShinyLeafCertificatePayload> CODEC = class_9139.method_56438(
            (payload, buf) -> {
                buf.method_10804(payload.slot);
                buf.method_10814(payload.playerName);
                buf.method_10814(payload.pokemonName);
                buf.method_10804(payload.friendshipPercent);
                buf.method_10804(payload.shinyLeaves);
                buf.method_10804(payload.shinyLeafMask);
                buf.method_52964(payload.shinyCrown);
                buf.method_10814(payload.leafHint);
                buf.method_10814(payload.partyNames);
            },
            buf -> new OpenShinyLeafCertificatePayload(
                    buf.method_10816(), buf.method_19772(), buf.method_19772(), buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.readBoolean(), buf.method_19772(), buf.method_19772()
            )
    );

    /**
     * Returns the shared TYPE, which the networking layer uses to pick this payload's registered
     * codec.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
