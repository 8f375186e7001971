/*
 * Packet naming one Pokémon by UUID for a petting action. The codec writes the UUID and reads it
 * back as the only field, keyed by the pet_pokemon id.
 */
package com.example.companionbonds.network;

import com.example.companionbonds.CompanionBonds;

import java.util.UUID;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record PetPokemonPayload(UUID pokemonUuid) implements class_8710 {
    public static final class_8710.class_9154<PetPokemonPayload> TYPE = new class_8710.class_9154<>(CompanionBonds.id("pet_pokemon"));
    public static final class_9139<class_9129, PetPokemonPayload> CODEC = class_9139.method_56438(
            (payload, buf) -> {
                buf.method_10797(payload.pokemonUuid);
            },
            buf -> new PetPokemonPayload(buf.method_10790())
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
