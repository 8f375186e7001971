/*
 * Runs the bond logic from tickServer on a fixed schedule. Action-bar messages, petting, partner
 * particles and gift effects run on every call. Party upkeep, the nearest-companion routine and
 * RandolphSystem run on every 20th call, and saving runs on every 6000th. For each player,
 * tickPlayerCompanion samples movement into PlayerBondState, then passes that distance to walking
 * friendship, gift rolls, shiny leaf progress, follow assistance and the memory checks for the
 * nearest active party Pokémon. Per-Pokémon progress is read from and written to PokemonBondState
 * objects that CompanionBonds.DATA looks up by UUID.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.contest.ContestParticles;
import com.example.companionbonds.contest.ContestRibbonBridge;
import com.example.companionbonds.contest.ContestStatManager;
import com.example.companionbonds.data.PlayerBondState;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.util.PokemonUtil;

import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class CompanionTicker {
    /**
     * Counts tickServer calls made while DATA is loaded, and drives both the 20-call and the
     * 6000-call gates. Only this class can change it, and it is never reset here.
     */
    private static int tickCounter = 0;

    private CompanionTicker() {
    }

    public static void tickServer(MinecraftServer server) {
        // Runs before the DATA check, so pending action-bar messages keep updating even when no
        // bond data is loaded.
        PokemonUtil.tickPersistentActionBarMessages(server);
        if (CompanionBonds.DATA == null) return;
        PettingSystem.tickAll(server.method_3760().method_14571());
        // Incremented only after the DATA check, so calls made without data do not advance the
        // schedule.
        tickCounter++;

        tickVisiblePartnerParticles(server);

        // Everything below runs on every 20th call: a count of 40 gives remainder 0 and proceeds,
        // while 41 returns here.
        if (tickCounter % 20 != 0) return;

        for (class_3222 player : server.method_3760().method_14571()) {
            // Slots are queried from 1 through 6, and an empty slot gives an empty Optional that
            // is skipped.
            for (int slot = 1; slot <= 6; slot++) {
                PokemonUtil.partyPokemon(player, slot).ifPresent(pokemon -> {
                    ContestRibbonBridge.repairUnsafeNativeMarks(pokemon);
                    FriendshipBraceletLogic.tickBattleState(pokemon);
                    PokemonEntity entity = pokemon.getEntity();
                    // Ribbon sync and battle bracelet particles need a live entity, while mark
                    // repair and battle-state ticking above run for every party Pokémon.
                    if (entity != null) {
                        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
                        ContestRibbonBridge.syncProgressRibbons(pokemon, state);
                        if (FriendshipBraceletLogic.isInBattle(pokemon)) tickBraceletIdle(entity);
                    }
                });
            }
            PartnerUtilitySystem.tick(player);
            tickPlayerCompanion(player);
        }
        RandolphSystem.tick(server);
        // 6000 is a multiple of 20, so this check is reached inside the gated block and saves on
        // every 300th pass through it.
        if (tickCounter % 6000 == 0) CompanionBonds.DATA.save(server);
    }

    private static void tickVisiblePartnerParticles(MinecraftServer server) {
        // Runs on every call, unlike the rest of the party work, and is skipped when both the
        // max-stat particle and gift-finding options are off.
        if (!CompanionBonds.CONFIG.contest.enableMaxStatParticles && !CompanionBonds.CONFIG.gifts.enableGiftFinding) return;
        for (class_3222 player : server.method_3760().method_14571()) {
            for (int slot = 1; slot <= 6; slot++) {
                PokemonUtil.partyPokemon(player, slot).ifPresent(pokemon -> {
                    PokemonEntity entity = pokemon.getEntity();
                    if (entity == null || entity.method_31481()) return;
                    PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
                    ContestParticles.tickMaxStatParticles(entity, state);
                    GiftSystem.tickPendingGiftEffect(entity, state);
                });
            }
        }
    }

    private static void tickPlayerCompanion(class_3222 player) {
        double range = CompanionBonds.CONFIG.friendship.maxCompanionDistance;
        Optional<PokemonEntity> maybe = PokemonUtil.nearestActivePartyPokemon(player, range);
        PlayerBondState playerState = CompanionBonds.DATA.player(player.method_5667());
        // Sampled before the empty check so the stored last position stays current while no
        // companion is near. Otherwise the next sample would measure from an old position.
        double moved = samplePlayerMovement(player, playerState);
        // With no active party Pokémon in range, only the pasture message path runs.
        if (maybe.isEmpty()) {
            tickNearbyPastureMessage(player, range);
            return;
        }
        PokemonEntity mon = maybe.get();
        Pokemon pokemon = mon.getPokemon();
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // Owner and name are written before the fainted check, so they stay current even while the
        // Pokémon is fainted.
        state.ownerUuid = player.method_5667();
        state.lastKnownName = PokemonUtil.displayName(pokemon);
        // Integer division by 24000 gives a day number that stays fixed for 24000 units, so 50000
        // gives 2.
        state.resetDailyIfNeeded(player.method_37908().method_8532() / 24000L);
        if (pokemon.isFainted()) return;
        // The threshold is a quarter of max health by integer division, at least 1: max 30 gives 7
        // and max 3 gives 1. Adding 20 matches the 20-call interval at which this runs.
        if (pokemon.getCurrentHealth() <= Math.max(1, pokemon.getMaxHealth() / 4)) {
            state.lowHpSeenTicks += 20;
        }
        if (moved > 0.0D && CompanionBonds.CONFIG.friendship.enableWalkingFriendship) {
            awardWalking(player, mon, state, moved);
        }
        if (CompanionBonds.CONFIG.gifts.enableGiftFinding && moved > 0.0D) {
            state.giftDistanceAccumulator += moved;
            GiftSystem.tickGiftRoll(player, mon, state, player.method_37908().method_8510());
        }
        if (moved > 0.0D) {
            ShinyLeafSystem.tickWalking(player, mon, state, moved);
        }
        // Runs even when moved is 0, because assistFollowing returns on its own unless movement
        // exceeds the configured minimum.
        assistFollowing(player, mon, state, moved);
        tickJourneyMemory(player, mon, state);
        tickCloseCall(player, mon, state);
        tickReturnHome(player, mon, state);
        tickBraceletIdle(mon);
        tickAmbientWalkingMessage(player, mon, state);
    }

    /**
     * Used when no active party Pokémon is in range. It finds the nearest owned Pokémon within
     * range capped at 16, skips a party Pokémon that is not a pasture entity, and otherwise
     * records owner and name and may show a pasture message.
     */
    private static void tickNearbyPastureMessage(class_3222 player, double range) {
        if (player == null || CompanionBonds.DATA == null || CompanionBonds.CONFIG == null) return;
        Optional<PokemonEntity> maybe = PokemonUtil.nearestOwnedPokemon(player, Math.min(range, 16.0D));
        if (maybe.isEmpty()) return;
        PokemonEntity mon = maybe.get();
        Pokemon pokemon = mon.getPokemon();
        if (pokemon == null) return;
        if (PokemonUtil.isPartyPokemon(player, pokemon) && !PokemonUtil.isPasturePokemonEntity(mon)) return;

        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        state.ownerUuid = player.method_5667();
        state.lastKnownName = PokemonUtil.displayName(pokemon);
        tickAmbientPastureMessage(player, mon, state);
    }

    private static void tickAmbientPastureMessage(class_3222 player, PokemonEntity mon, PokemonBondState state) {
        if (state == null || mon == null || player == null || CompanionBonds.CONFIG == null) return;
        long now = player.method_37908().method_8510();
        int every = Math.max(600, CompanionBonds.CONFIG.memories.ambientMessageEveryTicks);
        // lastAmbientMessageTick is shared with tickAmbientWalkingMessage, so pasture and walking
        // messages share one cooldown. Here the interval has a floor of 600 instead of 300.
        if (now - state.lastAmbientMessageTick < every) return;
        // The timestamp is set before the chance roll, so a failed roll still waits a full
        // interval.
        state.lastAmbientMessageTick = now;
        if (player.method_59922().method_43058() > CompanionBonds.CONFIG.memories.ambientMessageChance) return;

        Pokemon pokemon = mon.getPokemon();
        if (!CompanionMessages.shouldShow(pokemon)) return;
        int tier = CompanionBonds.CONFIG.tierForFriendship(pokemon.getFriendship());
        PokemonUtil.send(player, true, class_2561.method_43470(CompanionMessages.pastureText(PokemonUtil.displayName(pokemon), tier))
                .method_27695(class_124.field_1080, class_124.field_1056));
    }

    private static void assistFollowing(class_3222 player, PokemonEntity mon, PokemonBondState state, double playerMoved) {
        if (player == null || mon == null || state == null || CompanionBonds.CONFIG == null) return;
        if (!CompanionBonds.CONFIG.friendship.enableFollowAssist) return;
        if (mon.method_31481() || mon.getPokemon().isFainted()) return;
        // In battle the current navigation is stopped, not just left alone, when the pause option
        // is on.
        if (CompanionBonds.CONFIG.friendship.pauseFollowAssistInBattle && FriendshipBraceletLogic.isInBattle(mon.getPokemon())) {
            stopNavigation(mon);
            return;
        }
        if (playerMoved <= CompanionBonds.CONFIG.friendship.minCountedPlayerBlocksPerSecond) return;
        double desired = desiredFollowDistance(mon);
        double distanceSqr = player.method_5858(mon);
        if (distanceSqr <= desired * desired) return;
        // Caps assistance at the smaller of max(desired+2, 6) and max(desired+2,
        // maxCompanionDistance). With desired 3 and max 16 that is min(6, 16) = 6, so assistance
        // works only between 3 and 6 blocks. With desired 8 it is min(10, 16) = 10.
        double maxAssistDistance = Math.min(Math.max(desired + 2.0D, 6.0D), Math.max(desired + 2.0D, CompanionBonds.CONFIG.friendship.maxCompanionDistance));
        if (distanceSqr > maxAssistDistance * maxAssistDistance) return;
        tryNavigationMoveTo(mon, player.method_19538(), 1.0D);
    }

    /**
     * Starts from preferredFollowDistance and, when scaling is on, raises it to
     * largePokemonFollowDistance for entities at least 1.75 wide or 2.25 tall. The result is never
     * below 2, so a preferred 1 on a small entity gives 2.
     */
    private static double desiredFollowDistance(PokemonEntity mon) {
        double desired = CompanionBonds.CONFIG.friendship.preferredFollowDistance;
        if (CompanionBonds.CONFIG.friendship.scaleFollowDistanceForLargePokemon) {
            try {
                float width = mon.method_17681();
                float height = mon.method_17682();
                if (width >= 1.75F || height >= 2.25F) {
                    desired = Math.max(desired, CompanionBonds.CONFIG.friendship.largePokemonFollowDistance);
                }
            } catch (Throwable ignored) {
            }
        }
        return Math.max(2.0D, desired);
    }

    /**
     * Looks up method_5942 and method_6337 by reflection on the runtime classes. Returns true when
     * the call yields true or a non-Boolean, and false on a null navigation or any thrown error.
     */
    private static boolean tryNavigationMoveTo(PokemonEntity mon, class_243 target, double speed) {
        try {
            Object navigation = mon.getClass().getMethod("method_5942").invoke(mon);
            if (navigation == null) return false;
            Object result = navigation.getClass()
                    .getMethod("method_6337", double.class, double.class, double.class, double.class)
                    .invoke(navigation, target.field_1352, target.field_1351, target.field_1350, speed);
            return !(result instanceof Boolean b) || b;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Uses the same reflective lookup as tryNavigationMoveTo, then calls method_6340, and any
     * error is ignored.
     */
    private static void stopNavigation(PokemonEntity mon) {
        try {
            Object navigation = mon.getClass().getMethod("method_5942").invoke(mon);
            if (navigation != null) {
                navigation.getClass().getMethod("method_6340").invoke(navigation);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns the straight-line distance since the previous sample. It returns 0 on the first
     * sample, outside the configured min/max band, or when method_7325 or method_5765 is true. The
     * stored position is updated before these filters, so a rejected large jump still becomes the
     * new baseline.
     */
    private static double samplePlayerMovement(class_3222 player, PlayerBondState state) {
        class_243 pos = player.method_19538();
        if (!state.hasLastPos) {
            state.lastX = pos.field_1352;
            state.lastY = pos.field_1351;
            state.lastZ = pos.field_1350;
            state.hasLastPos = true;
            return 0.0D;
        }
        double dx = pos.field_1352 - state.lastX;
        double dy = pos.field_1351 - state.lastY;
        double dz = pos.field_1350 - state.lastZ;
        state.lastX = pos.field_1352;
        state.lastY = pos.field_1351;
        state.lastZ = pos.field_1350;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // With a minimum of 0.5 and a maximum of 12, moves of 0.3 or 30 return 0 and a move of 4
        // returns 4.
        if (dist < CompanionBonds.CONFIG.friendship.minCountedPlayerBlocksPerSecond) return 0.0D;
        if (dist > CompanionBonds.CONFIG.friendship.maxCountedPlayerBlocksPerSecond) return 0.0D;
        if (player.method_7325() || player.method_5765()) return 0.0D;
        return dist;
    }

    private static void awardWalking(class_3222 player, PokemonEntity mon, PokemonBondState state, double moved) {
        Pokemon pokemon = mon.getPokemon();
        // Distance totals and contest progress grow on every call, even after the daily cap, and
        // only the conversion into friendship is capped.
        state.walkingAccumulator += moved;
        state.lifetimeDistance += moved;
        state.distanceSinceHomeMemory += moved;
        ContestStatManager.addWalkingProgress(pokemon, state, moved);
        if (state.walkingGainToday >= CompanionBonds.CONFIG.friendship.maxWalkingGainPerMinecraftDay) return;
        // Each loop spends walkingBlocksPerGain blocks, so 100 per gain with an accumulator of 250
        // attempts two gains and carries 50 over. walkingGainToday adds only the friendship
        // actually gained, so a Pokémon that cannot rise further adds 0 while still spending
        // blocks.
        while (state.walkingAccumulator >= CompanionBonds.CONFIG.friendship.walkingBlocksPerGain && state.walkingGainToday < CompanionBonds.CONFIG.friendship.maxWalkingGainPerMinecraftDay) {
            state.walkingAccumulator -= CompanionBonds.CONFIG.friendship.walkingBlocksPerGain;
            int before = pokemon.getFriendship();
            // The blocks for this step are already subtracted when a false result ends the loop.
            if (!pokemon.incrementFriendship(FriendshipBraceletLogic.boostFriendshipGain(pokemon, CompanionBonds.CONFIG.friendship.walkingGain), true)) break;
            int gained = Math.max(0, pokemon.getFriendship() - before);
            state.walkingGainToday += gained;
            // The before and after values let the threshold check see exactly which levels this
            // single gain crossed.
            CompanionEvents.checkFriendshipThresholds(player, mon, state, before, pokemon.getFriendship());
        }
    }

    private static void tickJourneyMemory(class_3222 player, PokemonEntity mon, PokemonBondState state) {
        // journeyAwarded makes this award happen at most once per Pokémon state.
        if (!state.journeyAwarded && state.lifetimeDistance >= CompanionBonds.CONFIG.memories.longJourneyBlocks) {
            state.journeyAwarded = true;
            AdvancementHelper.grant(player, "journey_together");
            MemorySystem.tryMemory(player, mon, "long_journey", class_2561.method_43470(PokemonUtil.displayName(mon.getPokemon()) + " seems proud of the journey you shared."));
        }
    }

    private static void tickCloseCall(class_3222 player, PokemonEntity mon, PokemonBondState state) {
        long now = player.method_37908().method_8510();
        // Fires when method_6032 is at or below the larger of 2 and a quarter of method_6063 (20
        // gives 5, 4 gives 2), and at most once per closeCallCooldownTicks.
        if (player.method_6032() <= Math.max(2.0F, player.method_6063() * 0.25F) && now - state.lastCloseCallTick >= CompanionBonds.CONFIG.memories.closeCallCooldownTicks) {
            state.lastCloseCallTick = now;
            MemorySystem.tryMemory(player, mon, "close_call", class_2561.method_43470(PokemonUtil.displayName(mon.getPokemon()) + " looks worried, but happy you are okay."));
        }
    }

    private static void tickReturnHome(class_3222 player, PokemonEntity mon, PokemonBondState state) {
        if (state.distanceSinceHomeMemory < CompanionBonds.CONFIG.memories.returnHomeDistanceBlocks) return;
        class_2338 spawn = player.method_26280();
        // Needs a spawn position whose method_26281 equals the current world's method_27983.
        if (spawn == null || !player.method_26281().equals(player.method_37908().method_27983())) return;
        // The distance counter resets only when this check passes, so the memory stays armed until
        // the player comes within range.
        if (player.method_24515().method_10262(spawn) <= 36.0D) {
            state.distanceSinceHomeMemory = 0.0D;
            MemorySystem.tryMemory(player, mon, "return_home", class_2561.method_43470(PokemonUtil.displayName(mon.getPokemon()) + " seems comforted to be somewhere familiar."));
        }
    }

    private static void tickAmbientWalkingMessage(class_3222 player, PokemonEntity mon, PokemonBondState state) {
        if (state == null || mon == null || player == null) return;
        long now = player.method_37908().method_8510();
        // Shares lastAmbientMessageTick with the pasture message, with a floor of 300 on the
        // interval.
        int every = Math.max(300, CompanionBonds.CONFIG.memories.ambientMessageEveryTicks);
        if (now - state.lastAmbientMessageTick < every) return;
        state.lastAmbientMessageTick = now;
        if (player.method_59922().method_43058() > CompanionBonds.CONFIG.memories.ambientMessageChance) return;
        Pokemon pokemon = mon.getPokemon();
        if (!CompanionMessages.shouldShow(pokemon)) return;
        int tier = CompanionBonds.CONFIG.tierForFriendship(pokemon.getFriendship());
        PokemonUtil.send(player, true, class_2561.method_43470(CompanionMessages.walkingText(PokemonUtil.displayName(pokemon), tier))
                .method_27695(class_124.field_1080, class_124.field_1056));
    }

    private static void tickBraceletIdle(PokemonEntity mon) {
        if (!CompanionBonds.CONFIG.bracelet.enableFriendshipBracelet || !CompanionBonds.CONFIG.bracelet.particles) return;
        int every = Math.max(40, CompanionBonds.CONFIG.bracelet.idleHeartEveryTicks);
        // Passes only during the first 20 values of each every-sized window of field_6012, so with
        // every 100 the remainders 0 to 19 pass. An in-battle nearest companion reaches this from
        // both the party loop and tickPlayerCompanion in the same pass.
        if (mon.field_6012 % every >= 20) return;
        if (FriendshipBraceletLogic.hasBracelet(mon.getPokemon())) ContestParticles.tickBraceletParticle(mon);
    }
}
