/*
 * Network message carrying a serialized config string and a flag for whether the receiver may edit
 * it. The codec writes the string and then the boolean, and reads them back in that order.
 * CompanionCommands sets canEdit from a permission-level-3 check.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenConfigScreenPayload(String serializedEntries, boolean canEdit) implements class_8710 {
    public static final class_8710.class_9154<OpenConfigScreenPayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("open_config_screen"));
    public static final class_9139<class_9129, OpenConfigScreenPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> {
                // The write order must match the reader lambda below. Swapping the two calls would
                // make the boolean be read as part of the string.
                buf.method_10814(payload.serializedEntries);
                buf.method_52964(payload.canEdit);
            },
            buf -> new OpenConfigScreenPayload(buf.method_19772(), buf.readBoolean())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
