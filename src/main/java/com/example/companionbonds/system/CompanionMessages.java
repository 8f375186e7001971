/*
 * Supplies companion message text. It builds translation keys for send-out and gift lines, and
 * picks random walking or pasture lines by friendship tier. Tiers are clamped to 0..4, so any
 * out-of-range tier uses the nearest row, and one of each row's two variants is chosen uniformly.
 * shouldShow gates display on the per-Pokémon mute flag.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;

import java.util.concurrent.ThreadLocalRandom;

public final class CompanionMessages {
    /**
     * One row per tier 0..4, from least to most friendly. Every line has one %s placeholder for
     * the Pokémon's name.
     */
    private static final String[][] WALKING = {
            {"%s keeps a careful distance, watching you.", "%s follows along quietly."},
            {"%s trots along beside you.", "%s glances up at you now and then."},
            {"%s happily matches your pace.", "%s hums as you walk together."},
            {"%s stays close, clearly enjoying the walk.", "%s bumps against you playfully."},
            {"%s beams at you. Anywhere is fine, as long as it's with you.", "%s walks in perfect step with you."}
    };
    private static final String[][] PASTURE = {
            {"%s watches you from the pasture.", "%s keeps to itself in the pasture."},
            {"%s perks up when it sees you.", "%s wanders a little closer."},
            {"%s waves from the pasture.", "%s looks happy to see you."},
            {"%s runs over to greet you.", "%s calls out to you cheerfully."},
            {"%s lights up the moment you arrive.", "%s has been waiting for you all day."}
    };

    private CompanionMessages() {
    }

    /** False when this Pokémon's companion messages are muted. */
    public static boolean shouldShow(Pokemon pokemon) {
        if (pokemon == null) return false;
        // Messages default to shown when there is no data store. They also show when the map holds
        // no state for this Pokémon.
        if (CompanionBonds.DATA == null) return true;
        PokemonBondState state = CompanionBonds.DATA.pokemonStates.get(pokemon.getUuid());
        return state == null || !state.companionMessagesMuted;
    }

    public static String wildSendOutKey(int tier) {
        // The tier is clamped before appending, so tier 7 yields the suffix 4 and tier -1 yields
        // 0.
        return "message.companion_bonds.send_out.wild." + clampTier(tier);
    }

    public static String battleSendOutKey(int tier) {
        return "message.companion_bonds.send_out.battle." + clampTier(tier);
    }

    public static String giftAcceptKey() {
        return "message.companion_bonds.gift_accept";
    }

    public static String walkingText(String name, int tier) {
        return pick(WALKING, name, tier);
    }

    public static String pastureText(String name, int tier) {
        return pick(PASTURE, name, tier);
    }

    private static String pick(String[][] lines, String name, int tier) {
        String[] options = lines[clampTier(tier)];
        // Example: pastureText("Eevee", -2) clamps to row 0, then picks either "Eevee watches you
        // from the pasture." or "Eevee keeps to itself in the pasture."
        return String.format(options[ThreadLocalRandom.current().nextInt(options.length)], name);
    }

    private static int clampTier(int tier) {
        return Math.max(0, Math.min(4, tier));
    }
}
