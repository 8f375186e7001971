/*
 * Packet carrying one party slot's full contest-screen snapshot. It holds the names and
 * preformatted lines, the selected effect, two toggle flags, five stat values, a bond value and
 * four party-wide strings. The codec writes all 18 fields in declaration order, and the reader
 * rebuilds the record by position. Any added, removed or reordered field must therefore change in
 * both lambdas together.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenContestScreenPayload(
        int slot,
        String pokemonName,
        String titleLine,
        String ribbonLine,
        String braceletLine,
        String selectedEffect,
        boolean messagesMuted,
        boolean pettingDisabled,
        int cool,
        int beauty,
        int cute,
        int smart,
        int tough,
        int bond,
        String partyNames,
        String partyTitles,
        String partyMaxed,
        String partyEffects
) implements class_8710 {
    public static final class_8710.class_9154<OpenContestScreenPayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("open_contest_screen"));
    public static final class_9139<class_9129, OpenContestScreenPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> {
                // Writes in this exact sequence: one varint, five strings, two booleans, six
                // varints, four strings. The constructor call in the reader consumes the same
                // sequence.
                buf.method_10804(payload.slot);
                buf.method_10814(payload.pokemonName);
                buf.method_10814(payload.titleLine);
                buf.method_10814(payload.ribbonLine);
                buf.method_10814(payload.braceletLine);
                buf.method_10814(payload.selectedEffect);
                buf.method_52964(payload.messagesMuted);
                buf.method_52964(payload.pettingDisabled);
                // Stat values are written as varints, so values in 0..255 take one or two bytes
                // each.
                buf.method_10804(payload.cool);
                buf.method_10804(payload.beauty);
                buf.method_10804(payload.cute);
                buf.method_10804(payload.smart);
                buf.method_10804(payload.tough);
                buf.method_10804(payload.bond);
                buf.method_10814(payload.partyNames);
                buf.method_10814(payload.partyTitles);
                buf.method_10814(payload.partyMaxed);
                buf.method_10814(payload.partyEffects);
            },
            buf -> new OpenContestScreenPayload(buf.method_10816(), buf.method_19772(), buf.method_19772(), buf.method_19772(), buf.method_19772(), buf.method_19772(), buf.readBoolean(), buf.readBoolean(), buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_10816(), buf.method_19772(), buf.method_19772(), buf.method_19772(), buf.method_19772())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
