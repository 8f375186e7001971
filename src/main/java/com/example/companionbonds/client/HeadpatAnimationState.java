/*
 * Keeps per-player patting animation state on the client in one static map keyed by UUID. tick
 * runs for the local player, then advances and prunes every remote entry, while setRemote feeds
 * network updates in between. Render code reads amount for a smoothed 0..1 blend and
 * animationTicks or wave for the motion phase. The map is a plain HashMap read and written without
 * locking.
 */
package com.example.companionbonds.client;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_310;

/**
 * Client-side headpat animation state for the local player and for remote players.
 */
public final class HeadpatAnimationState {
    /**
     * Fading in adds 2 per tick, so it reaches full in 4 ticks; fading out takes 4 ticks, or 8
     * while use is held.
     */
    private static final int FADE_TICKS = 8;
    private static final Map<UUID, State> STATES = new HashMap<>();

    private HeadpatAnimationState() {
    }

    public static void tick(boolean active, boolean useDown) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            // With no player present, every entry is cleared, remote ones included.
            clear();
            return;
        }

        UUID local = client.field_1724.method_5667();
        State state = STATES.computeIfAbsent(local, ignored -> new State());
        state.local = true;
        // A pulse set by setRemote forces the active and use-down flags on until it runs out, for
        // example for 12 ticks after an active update.
        if (state.localPulseTicks > 0) {
            state.localPulseTicks--;
            active = true;
            useDown = true;
        }
        state.active = active;
        state.useDown = useDown;
        tickState(local, state, true);
        tickRemoteStates(local);
    }

    private static void tickRemoteStates(UUID local) {
        Iterator<Map.Entry<UUID, State>> iterator = STATES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, State> entry = iterator.next();
            if (entry.getKey().equals(local)) {
                continue;
            }
            tickState(entry.getKey(), entry.getValue(), false);
            // Remote entries are dropped only once they are inactive and fully faded out.
            if (!entry.getValue().active && entry.getValue().fadeTicks <= 0) {
                iterator.remove();
            }
        }
    }

    private static void tickState(UUID uuid, State state, boolean local) {
        if (state.active) {
            state.ticks++;
            state.fadeTicks = Math.min(FADE_TICKS, state.fadeTicks + 2);
            return;
        }

        if (local && state.useDown && state.fadeTicks > 0) {
            // Use is still held but nothing is being patted: keep animating
            // and fade out at half the normal speed.
            state.ticks++;
            state.fadeTicks = Math.max(0, state.fadeTicks - 1);
            return;
        }

        // The phase resets only once use is released locally, so the next pat starts its wave from
        // zero.
        if (local && !state.useDown) {
            state.ticks = 0;
        }
        state.fadeTicks = Math.max(0, state.fadeTicks - 2);
    }

    /** Network update of a player's patting state. For the local player an active
     * update renews a short pulse instead of setting the held state directly. */
    public static void setRemote(UUID playerUuid, boolean active) {
        if (playerUuid == null) {
            return;
        }
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null && client.field_1724.method_5667().equals(playerUuid)) {
            State state = STATES.computeIfAbsent(playerUuid, ignored -> new State());
            state.local = true;
            if (active) {
                // Taking the max means a later update never shortens a longer pulse that is still
                // running.
                state.localPulseTicks = Math.max(state.localPulseTicks, FADE_TICKS + 4);
            }
            return;
        }

        State state = STATES.computeIfAbsent(playerUuid, ignored -> new State());
        state.active = active;
        state.useDown = active;
        // Setting fadeTicks to 1 makes isPatting and amount nonzero before the next tick.
        if (active && state.fadeTicks <= 0) {
            state.fadeTicks = 1;
        }
    }

    public static void clearRemote(UUID playerUuid) {
        if (playerUuid != null) {
            STATES.remove(playerUuid);
        }
    }

    public static void clear() {
        STATES.clear();
    }

    public static boolean isPatting(class_1657 player) {
        if (player == null) {
            return false;
        }
        State state = STATES.get(player.method_5667());
        return state != null && state.fadeTicks > 0;
    }

    public static float amount(class_1657 player, float partialTick) {
        if (player == null) {
            return 0.0F;
        }
        State state = STATES.get(player.method_5667());
        if (state == null || state.fadeTicks <= 0) {
            return 0.0F;
        }
        // Smoothstep of fadeTicks / 8. Example: fadeTicks 4 with partialTick 0 gives raw 0.5 and a
        // result of 0.5, while fadeTicks 2 gives 0.25 and then 0.0625 * 2.5 = 0.15625.
        float raw = Math.min(1.0F, Math.max(0.0F, (state.fadeTicks + partialTick) / FADE_TICKS));
        return raw * raw * (3.0F - 2.0F * raw);
    }

    public static float animationTicks(class_1657 player, float partialTick) {
        if (player == null) {
            return animationTicks(partialTick);
        }
        State state = STATES.get(player.method_5667());
        // An unknown player gets 0, while a known one gets its tick count plus the partial tick.
        return state == null ? 0.0F : state.ticks + partialTick;
    }

    public static float animationTicks(float partialTick) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return partialTick;
        }
        return animationTicks(client.field_1724, partialTick);
    }

    public static float wave(float partialTick) {
        // At 0.55 radians per tick, one wave lasts about 11.4 ticks.
        return (float) Math.sin(animationTicks(partialTick) * 0.55F);
    }

    private static final class State {
        boolean active;
        boolean useDown;
        boolean local;
        int ticks;
        int fadeTicks;
        int localPulseTicks;
    }
}
