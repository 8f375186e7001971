/*
 * Tracks one petting session per player and turns continuous petting into pats that raise
 * friendship and the Cute contest stat. start opens or refreshes a session and broadcasts the
 * petting animation. tickAll advances each listed player's session and ends it on timeout, removal
 * or distance. stop closes a session and broadcasts the animation's end. A session lives only
 * while start keeps being called within SESSION_TIMEOUT_TICKS, and friendship gain per pat is held
 * back by a per-Pokémon cooldown and a daily cap kept in PokemonBondState.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.contest.ContestGainReason;
import com.example.companionbonds.contest.ContestStat;
import com.example.companionbonds.contest.ContestStatManager;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.network.CompanionNetworking;
import com.example.companionbonds.util.Particles;
import com.example.companionbonds.util.PokemonUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_3222;

public final class PettingSystem {
    /** Ticks of continuous petting that make one completed pat. */
    private static final int PAT_TICKS = 20;
    /** A session ends this long after the last start (click or held-use packet). */
    private static final int SESSION_TIMEOUT_TICKS = 30;
    private static final Map<UUID, Session> SESSIONS = new HashMap<>();

    private PettingSystem() {
    }

    /**
     * mon stays fixed for the session's life; ticks counts tickAll passes, and lastStartTick is
     * the time of the last refresh.
     */
    private static final class Session {
        private final PokemonEntity mon;
        private long lastStartTick;
        private int ticks;

        private Session(PokemonEntity mon, long now) {
            this.mon = mon;
            this.lastStartTick = now;
        }
    }

    /**
     * A repeated start on the same entity, compared by identity, only refreshes the timeout
     * without a new broadcast. Switching to another entity stops the old session first, so its
     * animation end is broadcast before the new start.
     */
    public static void start(class_3222 player, PokemonEntity mon) {
        if (player == null || mon == null) return;
        long now = player.method_37908().method_8510();
        Session session = SESSIONS.get(player.method_5667());
        if (session != null && session.mon == mon) {
            session.lastStartTick = now;
            return;
        }
        if (session != null) stop(player);
        SESSIONS.put(player.method_5667(), new Session(mon, now));
        CompanionNetworking.broadcastPettingAnimation(player, mon, true);
    }

    public static void stop(class_3222 player) {
        if (player == null) return;
        Session session = SESSIONS.remove(player.method_5667());
        if (session != null) CompanionNetworking.broadcastPettingAnimation(player, session.mon, false);
    }

    /**
     * Each pass adds one to ticks, so with PAT_TICKS 20 pats complete on the 20th, 40th and later
     * passes.
     */
    public static void tickAll(List<class_3222> players) {
        Set<UUID> online = new HashSet<>();
        for (class_3222 player : players) {
            online.add(player.method_5667());
            Session session = SESSIONS.get(player.method_5667());
            if (session == null) continue;
            long now = player.method_37908().method_8510();
            if (hasEnded(player, session, now)) {
                stop(player);
                continue;
            }
            session.ticks++;
            if (session.ticks % PAT_TICKS == 0) completePat(player, session.mon, now);
        }
        // Sessions of players missing from the list are dropped here without a stop broadcast.
        SESSIONS.keySet().retainAll(online);
    }

    /**
     * Reads CONFIG without a null check. Comparing squared distance against the squared range
     * avoids a square root, e.g. range 3 ends the session beyond a squared distance of 9.
     */
    private static boolean hasEnded(class_3222 player, Session session, long now) {
        PokemonEntity mon = session.mon;
        if (player.method_31481() || mon.method_31481() || mon.getPokemon() == null) return true;
        // E.g. with the last start at tick 100, the session ends when now reaches 131.
        if (now - session.lastStartTick > SESSION_TIMEOUT_TICKS) return true;
        double range = CompanionBonds.CONFIG.friendship.pettingRange;
        return player.method_5858(mon) > range * range;
    }

    /**
     * Hearts show for any petted Pokémon, but counting and gains apply only to the player's own
     * when bond data exists. timesPetted grows on every pat, even inside the cooldown. The gain is
     * the smaller of the daily room and the boosted gain, e.g. cap 10 with 8 already gained and a
     * boost of 3 gives 2.
     */
    private static void completePat(class_3222 player, PokemonEntity mon, long now) {
        Particles.hearts(mon, 3);
        if (!PokemonUtil.isOwnedBy(mon, player) || CompanionBonds.DATA == null) return;
        Pokemon pokemon = mon.getPokemon();
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // Gives a day index at 24000 ticks per Minecraft day, e.g. time of day 50000 is day 2.
        state.resetDailyIfNeeded(player.method_37908().method_8532() / 24000L);
        state.timesPetted++;
        if (now - state.lastPetGainTick < CompanionBonds.CONFIG.friendship.pettingCooldownTicks) return;
        state.lastPetGainTick = now;
        // Comes before the room check, so Cute still rises when the daily friendship cap is used
        // up.
        ContestStatManager.tryAdd(pokemon, ContestStat.CUTE, CompanionBonds.CONFIG.contest.pettingCuteGain, ContestGainReason.HEADPAT);
        int room = CompanionBonds.CONFIG.friendship.maxPettingGainPerMinecraftDay - state.pettingGainToday;
        int gain = Math.min(room, FriendshipBraceletLogic.boostFriendshipGain(pokemon, CompanionBonds.CONFIG.friendship.pettingGain));
        if (gain <= 0) return;
        int before = pokemon.getFriendship();
        if (!pokemon.incrementFriendship(gain, true)) return;
        // Adds the change that actually landed, so a clamp at the friendship maximum counts only
        // what was applied.
        state.pettingGainToday += Math.max(0, pokemon.getFriendship() - before);
        CompanionEvents.checkFriendshipThresholds(player, mon, state, before, pokemon.getFriendship());
    }
}
