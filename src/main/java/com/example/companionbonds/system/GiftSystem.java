/*
 * Lets a companion Pokemon find an item gift once enough distance has accumulated, keeps at most
 * one pending gift per Pokemon in its PokemonBondState, and hands it over when the player accepts.
 * tickGiftRoll gates on config, friendship, distance and a tier-based cooldown, then draws against
 * a tier chance and lets rollGift pick a weighted entry. acceptGift moves the pending stack into
 * the player's inventory, and once all of it fits, finishGift updates counters, messages, ribbons,
 * advancements and memories. The gift pool is built from type tables, tier-4 special items and
 * custom entries, then filtered by config toggles, weight, tier and registry existence.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.config.CompanionConfig;
import com.example.companionbonds.contest.ContestRibbonBridge;
import com.example.companionbonds.data.PendingGift;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.util.Particles;
import com.example.companionbonds.util.PokemonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class GiftSystem {
    private GiftSystem() {
    }

    public static void tickGiftRoll(class_3222 player, PokemonEntity mon, PokemonBondState state, long gameTime) {
        if (!CompanionBonds.CONFIG.gifts.enableGiftFinding) {
            return;
        }
        Pokemon pokemon = mon.getPokemon();
        // Only one gift can be pending, so no new roll happens until the current one is accepted.
        if (state.hasPendingGift()) {
            return;
        }
        if (pokemon.isFainted()) {
            return;
        }
        if (CompanionBonds.CONFIG.gifts.requireNoHeldItem && !pokemon.heldItem().method_7960()) {
            return;
        }

        int friendshipPct = CompanionBonds.CONFIG.friendshipPercent(pokemon.getFriendship());
        if (friendshipPct < CompanionBonds.CONFIG.gifts.minimumFriendshipPercent) {
            return;
        }
        // The accumulator is reset only when a gift is created, so a failed cooldown or chance
        // check leaves it full and the roll is retried on a later tick.
        if (state.giftDistanceAccumulator < CompanionBonds.CONFIG.gifts.blocksPerGiftRoll) {
            return;
        }
        int tier = CompanionBonds.CONFIG.tierForFriendship(pokemon.getFriendship());
        int cooldown = cooldownForTier(tier);
        // With a cooldown of 6000, a last gift at tick 10000 and gameTime 15000, the gap of 5000
        // is below the cooldown and the roll is skipped.
        if (gameTime - state.lastGiftTick < cooldown) {
            return;
        }
        double chance = chanceForTier(tier);
        // Continues only when the draw is below the tier chance; chanceForTier gives 0 below tier
        // 2.
        if (mon.method_59922().method_43058() >= chance) {
            return;
        }

        PendingGift gift = rollGift(pokemon, tier, mon.method_59922().method_43055());
        if (gift == null) {
            return;
        }
        // Timestamps are recorded only after rollGift actually produced a gift; an empty pool
        // leaves them unchanged.
        state.giftDistanceAccumulator = 0D;
        state.lastGiftTick = gameTime;
        if ("rare".equals(gift.rarity)) {
            state.lastRareGiftTick = gameTime;
        }
        if ("special".equals(gift.rarity)) {
            state.lastSpecialGiftTick = gameTime;
        }
        state.pendingGift = gift;
        // Gives the new gift a chance to show its particle effect on this same tick.
        tickPendingGiftEffect(mon, state);
    }

    public static boolean acceptGift(class_3222 player, PokemonEntity mon) {
        if (CompanionBonds.DATA == null) {
            return false;
        }
        PokemonBondState state = CompanionBonds.DATA.pokemon(mon.getPokemon().getUuid());
        if (!state.hasPendingGift()) {
            return false;
        }
        // An id that fails to parse makes this return false with the gift still pending.
        class_2960 id = class_2960.method_12829(state.pendingGift.item);
        if (id == null) {
            return false;
        }
        class_1792 item = class_7923.field_41178.method_10223(id);
        if (item == class_1802.field_8162) {
            return false;
        }

        // The count is raised to at least 1 even if the stored count is zero or negative.
        class_1799 stack = new class_1799(item, Math.max(1, state.pendingGift.count));
        player.method_31548().method_7394(stack);
        // Whatever did not fit stays in the stack and becomes the new pending count, so the gift
        // stays pending. If 5 are offered and 3 fit, the count becomes 2 and true is returned.
        if (!stack.method_7960()) {
            state.pendingGift.count = stack.method_7947();
            if (CompanionMessages.shouldShow(mon.getPokemon())) {
                PokemonUtil.send(player, CompanionBonds.CONFIG.visuals.showMessagesInActionBar,
                        class_2561.method_43469("message.companion_bonds.gift_no_space", PokemonUtil.displayName(mon.getPokemon()))
                                .method_27695(class_124.field_1080, class_124.field_1056));
            }
            tickPendingGiftEffect(mon, state);
            return true;
        }

        // The rarity is read before pendingGift is cleared, because finishGift needs it.
        String rarity = state.pendingGift.rarity;
        state.pendingGift = null;
        finishGift(player, mon, state, rarity);
        return true;
    }

    public static void tickPendingGiftEffect(PokemonEntity mon, PokemonBondState state) {
        if (mon == null || state == null || !state.hasPendingGift()) {
            return;
        }
        // The UUID hash gives each Pokemon a fixed phase in 0 to 29, with floorMod keeping
        // negative hashes in range. This spreads the effect so the Pokemon do not all fire on the
        // same field_6012 value; with phase 7 it fires at 23, 53, 83 and so on.
        int phase = Math.floorMod(mon.getPokemon().getUuid().hashCode(), 30);
        if ((mon.field_6012 + phase) % 30 != 0) {
            return;
        }
        Particles.pendingGift(mon);
    }

    private static void finishGift(class_3222 player, PokemonEntity mon, PokemonBondState state, String rarity) {
        state.giftsGiven++;
        // A special gift counts towards both giftsGiven and rareGiftsGiven.
        if ("rare".equals(rarity) || "special".equals(rarity)) {
            state.rareGiftsGiven++;
        }
        if (CompanionMessages.shouldShow(mon.getPokemon())) {
            // Any rarity other than the three named ones falls back to the common colour.
            class_124 color = switch (rarity) {
                case "special" -> class_124.field_1076;
                case "rare" -> class_124.field_1075;
                case "better" -> class_124.field_1078;
                default -> class_124.field_1080;
            };
            PokemonUtil.send(player, CompanionBonds.CONFIG.visuals.showMessagesInActionBar,
                    class_2561.method_43469(CompanionMessages.giftAcceptKey(),
                                    PokemonUtil.displayName(mon.getPokemon()))
                            .method_27695(color, class_124.field_1056));
        }
        ContestRibbonBridge.syncProgressRibbons(mon.getPokemon(), state);
        Particles.hearts(mon, 3);
        AdvancementHelper.grant(player, "thoughtful_gift");
        // Special gifts always count as special here, and rare gifts count only when the
        // friendship tier is 4 or higher.
        if ("special".equals(rarity) || ("rare".equals(rarity) && CompanionBonds.CONFIG.tierForFriendship(mon.getPokemon().getFriendship()) >= 4)) {
            AdvancementHelper.grant(player, "something_special");
            MemorySystem.tryMemory(player, mon, "special_gift",
                    class_2561.method_43470(PokemonUtil.displayName(mon.getPokemon()) + " looks proud of what it found for you."));
        } else {
            MemorySystem.tryMemory(player, mon, "gift",
                    class_2561.method_43470(PokemonUtil.displayName(mon.getPokemon()) + " seems happy that you liked its gift."));
        }
    }

    public static PendingGift forceGift(Pokemon pokemon, int tier) {
        // The tier is raised to at least 2, and a nanoTime seed makes each forced gift differ.
        return rollGift(pokemon, Math.max(2, tier), System.nanoTime());
    }

    /**
     * Tier 4 and up uses the special cooldown, tier 3 the better cooldown, and all lower tiers the
     * common cooldown.
     */
    private static int cooldownForTier(int tier) {
        if (tier >= 4) {
            return CompanionBonds.CONFIG.gifts.specialCooldownTicks;
        }
        if (tier >= 3) {
            return CompanionBonds.CONFIG.gifts.betterCooldownTicks;
        }
        return CompanionBonds.CONFIG.gifts.commonCooldownTicks;
    }

    private static double chanceForTier(int tier) {
        if (tier >= 4) {
            // The tier-4 chance is a sum of config values; 0.1, 0.05, 0.02 and 0.01 give a 0.18
            // chance per roll.
            return CompanionBonds.CONFIG.gifts.commonChanceAt70
                    + CompanionBonds.CONFIG.gifts.betterChanceAt90
                    + CompanionBonds.CONFIG.gifts.rareChanceAt100
                    + CompanionBonds.CONFIG.gifts.specialChanceAt100;
        }
        if (tier >= 3) {
            return CompanionBonds.CONFIG.gifts.betterChanceAt90 + CompanionBonds.CONFIG.gifts.rareChanceAt90;
        }
        if (tier >= 2) {
            return CompanionBonds.CONFIG.gifts.commonChanceAt70;
        }
        return 0D;
    }

    private static PendingGift rollGift(Pokemon pokemon, int tier, long seed) {
        List<CompanionConfig.GiftEntry> pool = new ArrayList<>();
        addTypePool(pool, PokemonUtil.primaryTypeName(pokemon), tier);
        String second = PokemonUtil.secondaryTypeName(pokemon);
        // The secondary type's table is added only when the seed's lowest bit is 0, which is about
        // half of all rolls.
        if (second != null && (seed & 1L) == 0L) {
            addTypePool(pool, second, tier);
        }
        if (tier >= 4) {
            addSpecialPool(pool);
        }
        addCustomGiftPool(pool);
        // Entries are dropped when their category is disabled, their weight is not positive, their
        // minTier is above the tier, or their item is not registered.
        pool.removeIf(entry -> !isEnabled(entry) || entry.weight <= 0 || entry.minTier > tier || !itemExists(entry.item));
        if (pool.isEmpty()) {
            return null;
        }

        int total = pool.stream().mapToInt(e -> e.weight).sum();
        // Mixing in the UUID bits makes the same seed pick differently for different Pokemon.
        Random random = new Random(seed ^ pokemon.getUuid().getLeastSignificantBits());
        int pick = random.nextInt(Math.max(1, total));
        CompanionConfig.GiftEntry chosen = pool.get(0);
        // This is a weighted walk. With weights 5, 3 and 2 (total 10) and a pick of 6, subtracting
        // 5 leaves 1, then subtracting 3 gives -2, so the second entry is chosen.
        for (CompanionConfig.GiftEntry entry : pool) {
            pick -= entry.weight;
            if (pick < 0) {
                chosen = entry;
                break;
            }
        }
        // The count is uniform in [min, max], with min at least 1 and max at least min; minCount 0
        // and maxCount 3 give 1 to 3, and maxCount 0 gives exactly 1.
        int min = Math.max(1, chosen.minCount);
        int max = Math.max(min, chosen.maxCount);
        int count = min + random.nextInt(max - min + 1);
        return new PendingGift(chosen.item, count, normalizedRarity(chosen.rarity, tier), tier);
    }

    private static void addTypePool(List<CompanionConfig.GiftEntry> pool, String type, int tier) {
        // Table keys are matched in lower case, and a type with no table adds nothing.
        List<CompanionConfig.GiftEntry> entries = CompanionBonds.CONFIG.typeGiftTables.get(type.toLowerCase(Locale.ROOT));
        if (entries == null) {
            return;
        }
        pool.addAll(entries);
    }

    private static void addCustomGiftPool(List<CompanionConfig.GiftEntry> pool) {
        if (!CompanionBonds.CONFIG.gifts.enableCustomGiftItems || CompanionBonds.CONFIG.gifts.customGiftItems == null) {
            return;
        }
        pool.addAll(CompanionBonds.CONFIG.gifts.customGiftItems);
    }

    private static void addSpecialPool(List<CompanionConfig.GiftEntry> pool) {
        if (CompanionBonds.CONFIG.gifts.enableEvolutionItems) {
            // These entries are added only under their toggles, with stones and the link cable
            // marked special and scarves marked rare. rollGift still drops any whose item is not
            // registered.
            pool.add(new CompanionConfig.GiftEntry("cobblemon:fire_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:water_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:thunder_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:leaf_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:moon_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:sun_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:shiny_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:dusk_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:dawn_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:ice_stone", 1, 1, 1, 4, "special"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:link_cable", 1, 1, 1, 4, "special"));
        }
        if (CompanionBonds.CONFIG.gifts.enableCompetitionItems) {
            pool.add(new CompanionConfig.GiftEntry("cobblemon:red_scarf", 1, 1, 1, 4, "rare"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:blue_scarf", 1, 1, 1, 4, "rare"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:pink_scarf", 1, 1, 1, 4, "rare"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:green_scarf", 1, 1, 1, 4, "rare"));
            pool.add(new CompanionConfig.GiftEntry("cobblemon:yellow_scarf", 1, 1, 1, 4, "rare"));
        }
    }

    private static boolean itemExists(String itemId) {
        class_2960 id = class_2960.method_12829(itemId);
        if (id == null) {
            return false;
        }
        // An id the registry maps to field_8162 counts as not existing.
        return class_7923.field_41178.method_10223(id) != class_1802.field_8162;
    }

    private static boolean isEnabled(CompanionConfig.GiftEntry entry) {
        if (entry.item == null) {
            return false;
        }
        // The order matters: the minecraft: prefix is checked first, so any minecraft-namespace
        // item follows enableMinecraftItems even if it is a stone or scarf.
        if (entry.item.startsWith("minecraft:")) {
            return CompanionBonds.CONFIG.gifts.enableMinecraftItems;
        }
        // The regex must match the whole id, so any namespace ending in one of these stone names
        // counts as an evolution item.
        if (entry.item.matches(".*:(fire|water|thunder|leaf|moon|sun|shiny|dusk|dawn|ice)_stone") || entry.item.endsWith("link_cable")) {
            return CompanionBonds.CONFIG.gifts.enableEvolutionItems;
        }
        if (entry.item.endsWith("scarf")) {
            return CompanionBonds.CONFIG.gifts.enableCompetitionItems;
        }
        return true;
    }

    private static String normalizedRarity(String rarity, int tier) {
        if (rarity == null || rarity.isBlank()) {
            // A missing or blank rarity is derived from the tier: 4 and up is special, 3 is
            // better, and anything lower is common. Otherwise it is lower-cased, so "Rare" becomes
            // "rare" and matches the string checks in tickGiftRoll and finishGift.
            return tier >= 4 ? "special" : tier >= 3 ? "better" : "common";
        }
        return rarity.toLowerCase(Locale.ROOT);
    }
}
