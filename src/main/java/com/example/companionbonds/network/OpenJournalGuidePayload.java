/*
 * Packet carrying the guide pages as one string, written and read back as that single field, with
 * a type id registered under the mod's open_journal_guide name.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenJournalGuidePayload(String pages) implements class_8710 {
    public static final class_8710.class_9154<OpenJournalGuidePayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("open_journal_guide"));
    public static final class_9139<class_9129, OpenJournalGuidePayload> CODEC = class_9139.method_56438(
            (payload, buf) -> {
                buf.method_10814(payload.pages);
            },
            buf -> new OpenJournalGuidePayload(buf.method_19772())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
