/*
 * Wires the mod's reactions into Fabric server callbacks and Cobblemon events, all subscribed by
 * one call to register(). An entity click runs through a fixed priority chain: Randolph, the Shiny
 * Leaf item, cooking, the shift-click leaf check, gifts, then petting. Workstation use, block
 * breaks and damage to players are handed to the contest and partner-utility systems. Cobblemon
 * heal, victory and send-out events update the per-Pokémon PokemonBondState kept in
 * CompanionBonds.DATA, and most handlers return early while DATA is null.
 * checkFriendshipThresholds is public, and the victory handler also calls it after its own
 * friendship gain.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.battles.model.actor.EntityBackedBattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleStartedEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonSentEvent;
import com.cobblemon.mod.common.api.events.pokemon.healing.PokemonHealedEvent;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.contest.ContestGainReason;
import com.example.companionbonds.contest.ContestParticles;
import com.example.companionbonds.contest.ContestRibbonBridge;
import com.example.companionbonds.contest.ContestStat;
import com.example.companionbonds.contest.ContestStatManager;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.item.CompanionItems;
import com.example.companionbonds.util.Particles;
import com.example.companionbonds.util.PokemonUtil;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class CompanionEvents {
    /**
     * Private so the class is used only through its static members.
     */
    private CompanionEvents() {}

    /**
     * Run this once during setup: each call subscribes every listener again, so a second call
     * would make each handler fire twice.
     */
    public static void register() {
        // Runs on every join; StarterJournalSystem decides whether anything is actually given.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> StarterJournalSystem.giveFirstJoinJournal(handler.field_14140));

        // Entity interactions: Shiny Leaf, Randolph, petting, and cooking.
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // When field_9236 is set on the world or the player is not a class_3222, this returns
            // class_1269.field_5811, the same value the handler uses below whenever it declines a
            // click.
            if (world.field_9236 || !(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;

            // Randolph is checked before the PokemonEntity test, so it can claim entities that are
            // not Pokémon.
            if (RandolphSystem.tryInteract(serverPlayer, entity)) return class_1269.field_5812;
            if (!(entity instanceof PokemonEntity mon)) return class_1269.field_5811;
            // The Shiny Leaf item counts only in hand field_5808; if applyLeaf declines, the click
            // falls through to cooking with the same item.
            boolean shinyLeafItemUse = hand == class_1268.field_5808 && CompanionItems.isShinyLeafItem(serverPlayer.method_6047());
            if (shinyLeafItemUse && PokemonUtil.isOwnedBy(mon, serverPlayer)
                    && ShinyLeafSystem.applyLeaf(serverPlayer, mon, serverPlayer.method_6047())) {
                return class_1269.field_5812;
            }
            // Cooking is tried with whatever the main hand holds, so any item the leaf step
            // refuses still gets a chance here.
            if (hand == class_1268.field_5808 && PokemonUtil.isOwnedBy(mon, serverPlayer)
                    && PartnerUtilitySystem.tryStartCooking(serverPlayer, mon, serverPlayer.method_6047())) {
                return class_1269.field_5812;
            }

            // Petting is direct-click only (empty main hand, not sneaking) and sits behind config.
            boolean directPetIntent = hand == class_1268.field_5808 && !serverPlayer.method_5715() && serverPlayer.method_6047().method_7960();
            // The DATA null test comes before DATA.player, so the && short-circuit keeps a missing
            // store from being dereferenced.
            boolean petEnabled = CompanionBonds.CONFIG.friendship.enablePetting
                    && CompanionBonds.CONFIG.friendship.enableDirectClickPetting
                    && CompanionBonds.DATA != null
                    && !CompanionBonds.DATA.player(serverPlayer.method_5667()).pettingDisabled;
            boolean shiftTalkIntent = hand == class_1268.field_5808 && serverPlayer.method_5715() && serverPlayer.method_6047().method_7960();

            // This leaf check runs before the ownership test, so it also applies to Pokémon the
            // player does not own.
            if (shiftTalkIntent && ShinyLeafSystem.checkForLeaf(serverPlayer, mon, true)) return class_1269.field_5812;

            // Unowned Pokémon can still be petted, but they never reach the gift step.
            if (!PokemonUtil.isOwnedBy(mon, serverPlayer)) {
                if (directPetIntent && petEnabled) {
                    PettingSystem.start(serverPlayer, mon);
                    return class_1269.field_5812;
                }
                return class_1269.field_5811;
            }

            // A pending gift takes priority; if acceptGift returns false, the same click goes on
            // to start petting.
            if (directPetIntent && petEnabled && GiftSystem.acceptGift(serverPlayer, mon)) return class_1269.field_5812;
            if (directPetIntent && petEnabled) {
                PettingSystem.start(serverPlayer, mon);
                return class_1269.field_5812;
            }
            return class_1269.field_5811;
        });

        // Smart Contest: using a workstation block rewards the nearest owned Pokémon
        // without changing vanilla behavior.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // Both exits of this handler return field_5811, so the click is never consumed; any
            // reward happens only as a side effect.
            if (world.field_9236 || !(player instanceof class_3222 serverPlayer) || CompanionBonds.DATA == null) return class_1269.field_5811;
            class_2248 block = world.method_8320(hit.method_17777()).method_26204();
            if (!isSmartWorkstation(block)) return class_1269.field_5811;
            // Picks the nearest owned Pokémon within maxCompanionDistance; if there is none, or it
            // is fainted, nothing is added, and ContestStatManager.tryAdd may still refuse the
            // gain.
            PokemonUtil.nearestOwnedPokemon(serverPlayer, CompanionBonds.CONFIG.friendship.maxCompanionDistance).ifPresent(mon -> {
                Pokemon pokemon = mon.getPokemon();
                if (pokemon.isFainted()) return;
                ContestStatManager.tryAdd(pokemon, ContestStat.SMART, CompanionBonds.CONFIG.contest.smartWorkstationGain, ContestGainReason.STRATEGY);
            });
            return class_1269.field_5811;
        });

        // Broken blocks are forwarded to the partner utilities.
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            // Every block break is forwarded; onOreBroken is left to decide whether the broken
            // state matters.
            if (world.field_9236 || !(player instanceof class_3222 serverPlayer)) return;
            PartnerUtilitySystem.onOreBroken(serverPlayer, state, pos);
        });

        // A living attacker damaging a player is forwarded to the partner utilities.
        ServerLivingEntityEvents.AFTER_DAMAGE.register((damaged, source, baseDamageTaken, damageTaken, blocked) -> {
            // Only damage to a class_3222 counts; a source whose method_5529 is null or not a
            // class_1309 fails the instanceof test and is ignored.
            if (!(damaged instanceof class_3222 serverPlayer)) return;
            class_1297 attackerEntity = source.method_5529();
            if (attackerEntity instanceof class_1309 attacker) {
                PartnerUtilitySystem.onPlayerDamaged(serverPlayer, attacker);
            }
        });

        // Healing a companion that was at low HP.
        CobblemonEvents.POKEMON_HEALED.subscribe(event -> onPokemonHealed(event));

        // Battle wins reward the winners' Pokémon with Cool and friendship.
        CobblemonEvents.BATTLE_VICTORY.subscribe(event -> onBattleVictory(event));

        // Send-out messages for ordinary send-outs and for battle starts.
        CobblemonEvents.POKEMON_SENT_POST.subscribe(event -> onPokemonSent(event));
        CobblemonEvents.BATTLE_STARTED_POST.subscribe(event -> onBattleStarted(event));
    }

    /**
     * Compares by identity against a fixed list of 19 class_2246 constants, and any other block
     * returns false; a new workstation has to be added to this chain.
     */
    private static boolean isSmartWorkstation(class_2248 block) {
        return block == class_2246.field_9980
                || block == class_2246.field_10485
                || block == class_2246.field_10535
                || block == class_2246.field_10105
                || block == class_2246.field_10414
                || block == class_2246.field_16328
                || block == class_2246.field_16333
                || block == class_2246.field_10333
                || block == class_2246.field_16336
                || block == class_2246.field_10593
                || block == class_2246.field_17563
                || block == class_2246.field_16331
                || block == class_2246.field_16337
                || block == class_2246.field_16330
                || block == class_2246.field_10083
                || block == class_2246.field_16329
                || block == class_2246.field_16334
                || block == class_2246.field_16335
                || block == class_2246.field_10181;
    }

    /**
     * Both readings go through friendshipPercent. Crossing 70 carries no flag, so a bond that
     * falls back below 70 and climbs again calls grant again. Crossing 100 is guarded by
     * maxFriendshipAnnounced. For example, a change from 65% to 100% passes both tests in one
     * call.
     */
    public static void checkFriendshipThresholds(class_3222 player, PokemonEntity mon, PokemonBondState state, int before, int after) {
        int oldPercent = CompanionBonds.CONFIG.friendshipPercent(before);
        int newPercent = CompanionBonds.CONFIG.friendshipPercent(after);
        if (oldPercent < 70 && newPercent >= 70) AdvancementHelper.grant(player, "growing_bond");
        if (oldPercent < 100 && newPercent >= 100 && !state.maxFriendshipAnnounced) {
            // Setting the flag first means this block runs at most once for each bond state, even
            // if friendship later drops and climbs back.
            state.maxFriendshipAnnounced = true;
            AdvancementHelper.grant(player, "best_friends");
            if (CompanionMessages.shouldShow(mon.getPokemon())) {
                PokemonUtil.send(player, CompanionBonds.CONFIG.visuals.showMessagesInActionBar,
                        class_2561.method_43469("message.companion_bonds.max_friendship", PokemonUtil.displayName(mon.getPokemon())).method_27695(class_124.field_1076, class_124.field_1056));
            }
            Particles.sparkles(mon, 24);
            MemorySystem.addMemory(state, PokemonUtil.displayName(mon.getPokemon()) + " reached max friendship.");
            // The ribbon is awarded before the two syncs, so they run against the state after the
            // award.
            ContestRibbonBridge.awardBestFriendsRibbon(mon.getPokemon(), state, true);
            ContestRibbonBridge.syncNativeRibbons(mon.getPokemon(), state);
            ContestRibbonBridge.syncProgressRibbons(mon.getPokemon(), state);
        }
    }

    /**
     * Owner and last known name are recorded on every send-out that has an owner, even when
     * messages are hidden; particles need a spawned entity.
     */
    private static void onPokemonSent(PokemonSentEvent.Post event) {
        if (CompanionBonds.DATA == null) return;
        Pokemon pokemon = event.getPokemon();
        if (pokemon == null || pokemon.getOwnerPlayer() == null) return;
        class_3222 player = pokemon.getOwnerPlayer();
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        state.ownerUuid = player.method_5667();
        state.lastKnownName = PokemonUtil.displayName(pokemon);
        if (pokemon.getEntity() != null) {
            ContestParticles.burstOnSendOut(pokemon.getEntity(), state);
        }
        if (!CompanionMessages.shouldShow(pokemon)) return;
        // The friendship tier picks the message key, so the wording follows how close the bond is.
        int tier = CompanionBonds.CONFIG.tierForFriendship(pokemon.getFriendship());
        // The message goes out only when this draw falls below 0.07; battle starts use 0.08.
        if (player.method_59922().method_43058() < 0.07D) {
            PokemonUtil.send(player, true,
                    class_2561.method_43469(CompanionMessages.wildSendOutKey(tier), PokemonUtil.displayName(pokemon))
                            .method_27695(class_124.field_1080, class_124.field_1056));
        }
    }

    /**
     * Walks every active battle Pokémon, opponents included, and skips any without an owner
     * player. Unlike onPokemonSent, it does not update ownerUuid or lastKnownName.
     */
    private static void onBattleStarted(BattleStartedEvent.Post event) {
        if (CompanionBonds.DATA == null || event.getBattle() == null) return;
        try {
            for (ActiveBattlePokemon active : event.getBattle().getActivePokemon()) {
                if (active == null || active.getBattlePokemon() == null) continue;
                Pokemon pokemon = active.getBattlePokemon().getOriginalPokemon();
                if (pokemon == null || pokemon.getOwnerPlayer() == null) continue;
                PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
                if (pokemon.getEntity() != null) {
                    ContestParticles.burstOnSendOut(pokemon.getEntity(), state);
                }
                if (!CompanionMessages.shouldShow(pokemon)) continue;
                class_3222 player = pokemon.getOwnerPlayer();
                int tier = CompanionBonds.CONFIG.tierForFriendship(pokemon.getFriendship());
                if (player.method_59922().method_43058() < 0.08D) {
                    PokemonUtil.send(player, true, class_2561.method_43469(CompanionMessages.battleSendOutKey(tier), PokemonUtil.displayName(pokemon))
                            .method_27695(class_124.field_1080, class_124.field_1056));
                }
            }
        } catch (Throwable throwable) {
            // The catch wraps the whole loop, so one failure also skips every Pokémon after it in
            // the loop; it is logged only at debug level.
            CompanionBonds.LOGGER.debug("Could not send Perfect Partners battle start message", throwable);
        }
    }

    private static void onPokemonHealed(PokemonHealedEvent event) {
        if (CompanionBonds.DATA == null) return;
        Pokemon pokemon = event.getPokemon();
        // A reward needs a spawned entity and an owner that is a class_3222; otherwise the heal is
        // ignored.
        PokemonEntity mon = pokemon.getEntity();
        if (mon == null) return;
        if (!(pokemon.getOwnerPlayer() instanceof class_3222 player)) return;
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // The heal counts if lowHpSeenTicks is positive or current health is at most max(1,
        // maxHealth/4). With 60 max HP the threshold is 15: 15 HP qualifies and 16 returns. With 3
        // max HP, 3/4 is 0 and the floor raises it to 1.
        if (state.lowHpSeenTicks <= 0 && pokemon.getCurrentHealth() > Math.max(1, pokemon.getMaxHealth() / 4)) return;
        // Clearing the counter means a later heal needs a fresh low-HP reading or low current
        // health to reward again.
        state.lowHpSeenTicks = 0;
        ContestStatManager.tryAdd(pokemon, ContestStat.BEAUTY, CompanionBonds.CONFIG.contest.beautyHealingGain, ContestGainReason.HEALING);
        if (CompanionBonds.CONFIG.memories.enableMemoryMoments) MemorySystem.tryMemory(player, mon, "healed_low_hp", class_2561.method_43470(PokemonUtil.displayName(pokemon) + " seems relieved that you are safe."));
    }

    private static void onBattleVictory(BattleVictoryEvent event) {
        if (CompanionBonds.DATA == null) return;
        for (BattleActor actor : event.getWinners()) {
            class_1657 maybePlayer = null;
            try {
                // Only entity-backed actors whose entity is a class_1657 can be matched; an
                // exception from getEntity is swallowed and that actor is skipped.
                if (actor instanceof EntityBackedBattleActor<?> backed && backed.getEntity() instanceof class_1657 player) {
                    maybePlayer = player;
                }
            } catch (Throwable ignored) {}
            if (!(maybePlayer instanceof class_3222 player)) continue;
            for (BattlePokemon battlePokemon : actor.getPokemonList()) {
                Pokemon pokemon = battlePokemon.getOriginalPokemon();
                // Every non-fainted Pokémon in a winning player's list is rewarded, not just those
                // that fought; fainted ones get nothing, not even the win count.
                if (pokemon == null || pokemon.isFainted()) continue;
                PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
                state.battleWins++;
                ContestRibbonBridge.syncProgressRibbons(pokemon, state);
                ContestStatManager.tryAdd(pokemon, ContestStat.COOL, CompanionBonds.CONFIG.contest.coolBattleWinGain, ContestGainReason.BATTLE_WIN);
                // Friendship is read before the increment so the threshold check can compare
                // before and after.
                int oldFriendship = pokemon.getFriendship();
                if (CompanionBonds.CONFIG.memories.battleWinFriendshipGain > 0) {
                    // The configured gain passes through the bracelet boost, and a value of 0 or
                    // less skips the gain entirely.
                    int gain = FriendshipBraceletLogic.boostFriendshipGain(pokemon, CompanionBonds.CONFIG.memories.battleWinFriendshipGain);
                    pokemon.incrementFriendship(gain, true);
                }
                PokemonEntity mon = pokemon.getEntity();
                // The threshold check and the memory need a spawned entity; a Pokémon that is not
                // out still gets the win count, ribbons and Cool.
                if (mon != null) {
                    checkFriendshipThresholds(player, mon, state, oldFriendship, pokemon.getFriendship());
                    // battleWins has already been incremented, so the memory is attempted on wins
                    // 10, 20, 30 and so on.
                    if (state.battleWins % 10 == 0) MemorySystem.tryMemory(player, mon, "battle_victory", class_2561.method_43470(PokemonUtil.displayName(pokemon) + " looks at you with complete trust."));
                }
            }
        }
    }
}
