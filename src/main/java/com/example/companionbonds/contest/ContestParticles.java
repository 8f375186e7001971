package com.example.companionbonds.contest;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.util.Particles;

import net.minecraft.class_2394;
import net.minecraft.class_2398;

/** Aura particles for contest progress and the Friendship Bracelet. */
public final class ContestParticles {
    private static final int MAX_STAT_INTERVAL_TICKS = 60;

    private ContestParticles() {}

    /** Burst in the selected aura's particle and colour when the partner is sent out or enters battle. */
    public static void burstOnSendOut(PokemonEntity entity, PokemonBondState state) {
        if (entity == null || state == null || !CompanionBonds.CONFIG.contest.enableContestStats) return;
        ContestEffect effect = ContestEffect.selected(state);
        if (effect == ContestEffect.NONE || effect == ContestEffect.AUTO) return;
        Particles.spawn(entity, particleFor(effect), 16, 0.5, 0.8, 0.08);
        Particles.colored(entity, effect.accentColor, 12);
    }

    /** Every few seconds a small aura for a partner with at least one maxed stat. */
    public static void tickMaxStatParticles(PokemonEntity entity, PokemonBondState state) {
        if (entity == null || state == null || !CompanionBonds.CONFIG.contest.enableMaxStatParticles) return;
        if (ContestStatManager.maxedCount(state) <= 0) return;
        int phase = Math.floorMod(entity.method_5667().hashCode(), MAX_STAT_INTERVAL_TICKS);
        if ((entity.field_6012 + phase) % MAX_STAT_INTERVAL_TICKS != 0) return;
        ContestEffect effect = ContestEffect.selected(state);
        if (effect == ContestEffect.NONE || effect == ContestEffect.AUTO) return;
        Particles.spawn(entity, particleFor(effect), 3, 0.7, 0.5, 0.02);
        Particles.colored(entity, effect.accentColor, 3);
    }

    /** Idle hearts for a partner holding a Friendship Bracelet (the caller paces it). */
    public static void tickBraceletParticle(PokemonEntity mon) {
        Particles.hearts(mon, 2);
    }

    private static class_2394 particleFor(ContestEffect effect) {
        return switch (effect) {
            case COOL -> class_2398.field_11205;
            case BEAUTY -> class_2398.field_11207;
            case CUTE -> class_2398.field_11201;
            case SMART -> class_2398.field_11215;
            case TOUGH -> class_2398.field_11240;
            default -> class_2398.field_11220;
        };
    }
}
