/*
 * Grants three partner favours from server event hooks. A Fire-type partner turns a raw food item
 * into its cooked form after a delay. A Rock, Ground or Steel partner sometimes adds an extra drop
 * when the player breaks an ore. A partner hits back at a non-player attacker. Cooking takes two
 * steps: tryStartCooking uses up one item and stores a job under the player's UUID, then tick,
 * called per player, hands over the result once world time reaches the job's ready tick.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.util.PokemonUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/** Small everyday favours from partners: cooking, ore digging and defending their trainer. */
public final class PartnerUtilitySystem {
    /**
     * Delay from start to delivery in world ticks, five seconds at the normal 20 ticks per second.
     */
    private static final long COOK_TICKS = 100L;
    private static final long DEFEND_COOLDOWN_TICKS = 100L;
    /**
     * Success chance per qualifying ore break: rolls below it give the drop, so about one break in
     * four.
     */
    private static final double ORE_DIG_CHANCE = 0.25D;
    private static final float DEFEND_DAMAGE = 4.0F;

    /**
     * Maps a raw item id to its cooked item id; an item whose id isn't a key here can't be cooked.
     */
    private static final Map<String, String> COOKED = Map.ofEntries(
            Map.entry("minecraft:beef", "minecraft:cooked_beef"),
            Map.entry("minecraft:porkchop", "minecraft:cooked_porkchop"),
            Map.entry("minecraft:chicken", "minecraft:cooked_chicken"),
            Map.entry("minecraft:mutton", "minecraft:cooked_mutton"),
            Map.entry("minecraft:rabbit", "minecraft:cooked_rabbit"),
            Map.entry("minecraft:cod", "minecraft:cooked_cod"),
            Map.entry("minecraft:salmon", "minecraft:cooked_salmon"),
            Map.entry("minecraft:potato", "minecraft:baked_potato"),
            Map.entry("minecraft:kelp", "minecraft:dried_kelp")
    );

    // Ore block path (without "deepslate_") to the extra drop.
    private static final Map<String, String> ORE_DROPS = Map.of(
            "coal_ore", "minecraft:coal",
            "iron_ore", "minecraft:raw_iron",
            "copper_ore", "minecraft:raw_copper",
            "gold_ore", "minecraft:raw_gold",
            "redstone_ore", "minecraft:redstone",
            "lapis_ore", "minecraft:lapis_lazuli",
            "diamond_ore", "minecraft:diamond",
            "emerald_ore", "minecraft:emerald",
            "nether_quartz_ore", "minecraft:quartz",
            "nether_gold_ore", "minecraft:gold_nugget"
    );

    /**
     * Holds at most one pending job per player UUID; an entry leaves only when tick delivers it.
     */
    private static final Map<UUID, CookingJob> COOKING = new HashMap<>();
    /**
     * World time of each player's last defence; this class overwrites entries but never removes
     * them.
     */
    private static final Map<UUID, Long> LAST_DEFEND = new HashMap<>();

    private PartnerUtilitySystem() {
    }

    /**
     * Returns true when the request was handled, either started or refused as busy, and false when
     * the player, item or partner doesn't qualify. One item is taken from the stack only after the
     * busy check, so a refused request costs nothing.
     */
    public static boolean tryStartCooking(class_3222 player, PokemonEntity mon, class_1799 stack) {
        if (player == null || mon == null || stack == null || stack.method_7960()) return false;
        Pokemon pokemon = mon.getPokemon();
        if (pokemon == null || pokemon.isFainted() || !PokemonUtil.hasType(pokemon, "fire")) return false;
        String raw = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        String cooked = COOKED.get(raw);
        if (cooked == null) return false;
        String name = PokemonUtil.displayName(pokemon);
        if (COOKING.containsKey(player.method_5667())) {
            PokemonUtil.send(player, true, class_2561.method_43469("message.companion_bonds.cooking_busy", name).method_27692(class_124.field_1080));
            return true;
        }
        stack.method_7934(1);
        // The ready tick is now plus COOK_TICKS, e.g. a start at game time 1200 is ready at 1300.
        long now = player.method_37908().method_8510();
        COOKING.put(player.method_5667(), new CookingJob(cooked, name, now + COOK_TICKS));
        PokemonUtil.send(player, false, class_2561.method_43469("message.companion_bonds.cooking_start", name, itemName(raw)).method_27692(class_124.field_1065));
        return true;
    }

    /**
     * Needs a non-null player. Before readyTick nothing happens; once it is reached, the job is
     * removed before the item is given, so each job pays out once.
     */
    public static void tick(class_3222 player) {
        CookingJob job = COOKING.get(player.method_5667());
        if (job == null || player.method_37908().method_8510() < job.readyTick) return;
        COOKING.remove(player.method_5667());
        give(player, job.cookedItem);
        PokemonUtil.send(player, false, class_2561.method_43469("message.companion_bonds.cooking_done", job.pokemonName, itemName(job.cookedItem)).method_27692(class_124.field_1060));
    }

    /**
     * A block qualifies only if its path ends in _ore and maps to ORE_DROPS once a leading
     * deepslate_ is cut off: deepslate_iron_ore becomes iron_ore and yields minecraft:raw_iron.
     * The random roll comes last, so the player's random source is drawn from only when a fitting
     * partner was found.
     */
    public static void onOreBroken(class_3222 player, class_2680 state, class_2338 pos) {
        if (player == null || state == null || CompanionBonds.CONFIG == null) return;
        String path = class_7923.field_41175.method_10221(state.method_26204()).method_12832();
        if (!path.endsWith("_ore")) return;
        String drop = ORE_DROPS.get(path.startsWith("deepslate_") ? path.substring("deepslate_".length()) : path);
        if (drop == null) return;
        Optional<PokemonEntity> maybe = PokemonUtil.nearestActivePartyPokemon(player, CompanionBonds.CONFIG.friendship.maxCompanionDistance);
        if (maybe.isEmpty()) return;
        Pokemon pokemon = maybe.get().getPokemon();
        if (pokemon.isFainted()) return;
        if (!PokemonUtil.hasType(pokemon, "rock") && !PokemonUtil.hasType(pokemon, "ground") && !PokemonUtil.hasType(pokemon, "steel")) return;
        if (player.method_59922().method_43058() >= ORE_DIG_CHANCE) return;
        give(player, drop);
        PokemonUtil.send(player, true, class_2561.method_43469("message.companion_bonds.ore_dig", PokemonUtil.displayName(pokemon), itemName(drop)).method_27692(class_124.field_1065));
    }

    /**
     * Ignores a missing attacker, the player themself, any player, and the player's own Pokémon.
     * The cooldown is checked before the partner search but stamped only after a partner is found
     * that is neither battling nor fainted, so failed searches don't start it.
     */
    public static void onPlayerDamaged(class_3222 player, class_1309 attacker) {
        if (player == null || attacker == null || attacker == player || attacker instanceof class_1657 || CompanionBonds.CONFIG == null) return;
        if (attacker instanceof PokemonEntity attackingMon && PokemonUtil.isOwnedBy(attackingMon, player)) return;
        long now = player.method_37908().method_8510();
        Long last = LAST_DEFEND.get(player.method_5667());
        // E.g. after a defence at tick 1000, a hit at 1099 is ignored and one at 1100 can be
        // answered.
        if (last != null && now - last < DEFEND_COOLDOWN_TICKS) return;
        Optional<PokemonEntity> maybe = PokemonUtil.nearestActivePartyPokemon(player, CompanionBonds.CONFIG.friendship.maxCompanionDistance);
        if (maybe.isEmpty()) return;
        PokemonEntity mon = maybe.get();
        if (mon.isBattling() || mon.getPokemon().isFainted()) return;
        LAST_DEFEND.put(player.method_5667(), now);
        // The damage source is built from the partner entity, so the hit is credited to the
        // partner.
        attacker.method_5643(mon.method_48923().method_48812(mon), DEFEND_DAMAGE);
        PokemonUtil.send(player, true, class_2561.method_43469("message.companion_bonds.partner_defend", PokemonUtil.displayName(mon.getPokemon()), attacker.method_5477())
                .method_27692(class_124.field_1061));
    }

    /**
     * Creates one item from its id and inserts it; whatever the inventory couldn't take stays on
     * the stack and is dropped at the player.
     */
    private static void give(class_3222 player, String itemId) {
        class_1799 stack = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(itemId)));
        player.method_31548().method_7394(stack);
        if (!stack.method_7960()) player.method_7328(stack, false);
    }

    /**
     * Builds a readable name without translation: minecraft:cooked_beef becomes Cooked Beef. An id
     * without a colon is used whole, since indexOf returns -1 and the substring starts at 0. Empty
     * pieces from doubled underscores are skipped.
     */
    private static String itemName(String itemId) {
        String path = itemId.substring(itemId.indexOf(':') + 1);
        StringBuilder out = new StringBuilder();
        for (String word : path.split("_")) {
            if (word.isEmpty()) continue;
            if (out.length() > 0) out.append(' ');
            out.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return out.toString();
    }

    private record CookingJob(String cookedItem, String pokemonName, long readyTick) {
    }
}
