/*
 * Packet naming which player is petting which entity, and whether the animation is active. The
 * entity is identified by its int entity id, not a UUID. Fields are written as UUID, varint and
 * boolean, and read back in that order.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import java.util.UUID;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record PettingAnimationPayload(UUID playerUuid, int pokemonEntityId, boolean active) implements class_8710 {
    public static final class_8710.class_9154<PettingAnimationPayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("petting_animation"));
    public static final class_9139<class_9129, PettingAnimationPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> {
                buf.method_10797(payload.playerUuid);
                buf.method_10804(payload.pokemonEntityId);
                buf.method_52964(payload.active);
            },
            buf -> new PettingAnimationPayload(buf.method_10790(), buf.method_10816(), buf.readBoolean())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
