/*
 * Packet pairing a party slot number with an effect name string. The slot is written as a varint
 * and the effect as a string, then read back in that same order.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SelectContestEffectPayload(int slot, String effect) implements class_8710 {
    public static final class_8710.class_9154<SelectContestEffectPayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("select_contest_effect"));
    public static final class_9139<class_9129, SelectContestEffectPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> {
                buf.method_10804(payload.slot);
                buf.method_10814(payload.effect);
            },
            buf -> new SelectContestEffectPayload(buf.method_10816(), buf.method_19772())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
