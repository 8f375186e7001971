/*
 * Runs a per-Pokémon Shiny Leaf collection loop that ends in a Leaf Crown. tickWalking turns
 * walked distance into rolls, and checkForLeaf gates each roll on config, ownership, cooldown,
 * health, friendship and the block underfoot. A slot is picked from the biome id: route names per
 * nature group first, then a nature chart of five biome groups. applyLeaf instead fills the first
 * missing slot from an item. Both paths share the PokemonBondState from CompanionBonds.DATA, which
 * repairLeafState normalises before any read, and awardLeaf hands off to awardCrown once enough
 * leaves are held. Nature, status and health are read by reflection with fallbacks.
 */
package com.example.companionbonds.system;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.item.CompanionItems;
import com.example.companionbonds.util.Particles;
import com.example.companionbonds.util.PokemonUtil;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

/** Shiny Leaf Crown hunting loop. */
public final class ShinyLeafSystem {
    /**
     * Number of leaf slots, indexes 0 to 4; it also caps the configured leavesForCrown and the
     * repaired leaf count.
     */
    private static final int MAX_LEAVES = 5;
    /**
     * Bit i set means slot i (letter LETTERS[i]) is found; for example leaves A and C give
     * 0b00101, and all five give this value.
     */
    private static final int ALL_LEAVES = 0b11111;
    /**
     * Display letter for each slot index; every lookup is by a slot already checked to be in 0..4.
     */
    private static final String[] LETTERS = new String[]{"A", "B", "C", "D", "E"};
    // These must stay aligned with NORMAL_WORLD_CHART indexes.
    private static final String[] BIOME_GROUPS = new String[]{"Forest", "Plains", "Cold/Mountain", "Dry", "Wet/Tropical"};
    /**
     * Shorter labels in the same index order as BIOME_GROUPS, used only by compactLeafHint.
     */
    private static final String[] COMPACT_BIOME_GROUPS = new String[]{"Forest", "Plains", "Cold/Mtn", "Dry", "Wet/Trop"};
    /**
     * Longer wording per biome group in the same index order, used by leafHintFor when a soft hint
     * is asked for.
     */
    private static final String[] SOFT_BIOME_HINTS = new String[]{
            "a forest, grove, meadow, cherry, birch, or flowered place",
            "open plains, savanna, fields, prairie, or steppe",
            "somewhere cold, high up, snowy, icy, windswept, hilly, or mountainous",
            "a dry desert, badlands, mesa, arid, barren, or wasteland area",
            "a wet, tropical, river, beach, ocean, jungle, swamp, marsh, or mangrove area"
    };
    /**
     * Manual checks closer together than this to the last accepted manual check return false with
     * no message.
     */
    private static final int MANUAL_CHECK_COOLDOWN_TICKS = 10;

    // Route ids per nature group; the index of the matching route list is the leaf slot.
    private static final Map<String, String[][]> HGSS_ROUTES = Map.of(
            "hasty,mild,quirky,rash", new String[][]{
                    new String[]{"route_44"},
                    new String[]{"route_39"},
                    new String[]{"route_26"},
                    new String[]{"route_18"},
                    new String[]{"route_11"}
            },
            "calm,gentle,lax,relaxed", new String[][]{
                    new String[]{"route_32"},
                    new String[]{"route_35", "route_48"},
                    new String[]{"route_2", "route_28"},
                    new String[]{"route_4"},
                    new String[]{"route_6"}
            },
            "impish,jolly,naive,naughty,sassy", new String[][]{
                    new String[]{"route_31"},
                    new String[]{"route_34", "route_47"},
                    new String[]{"route_1"},
                    new String[]{"route_3"},
                    new String[]{"route_5", "route_12"}
            },
            "careful,docile,modest,quiet,serious", new String[][]{
                    new String[]{"route_33"},
                    new String[]{"route_36"},
                    new String[]{"route_45"},
                    new String[]{"route_7"},
                    new String[]{"route_8", "route_13", "route_14"}
            },
            "adamant,bold,brave,hardy", new String[][]{
                    new String[]{"route_42"},
                    new String[]{"route_37"},
                    new String[]{"route_22", "route_46"},
                    new String[]{"route_15"},
                    new String[]{"route_9", "route_24"}
            },
            "bashful,lonely,timid", new String[][]{
                    new String[]{"route_43"},
                    new String[]{"route_38"},
                    new String[]{"route_27"},
                    new String[]{"route_16"},
                    new String[]{"route_10", "route_25"}
            }
    );

    // Fallback slot-to-biome-group charts per nature.
    // Indexes: 0 Forest, 1 Plains, 2 Cold/Mountain, 3 Dry, 4 Wet
    private static final Map<String, int[]> NORMAL_WORLD_CHART = Map.ofEntries(
            Map.entry("adamant", new int[]{0, 1, 2, 3, 4}),
            Map.entry("naughty", new int[]{0, 1, 2, 3, 4}),
            Map.entry("lax", new int[]{0, 1, 2, 3, 4}),
            Map.entry("timid", new int[]{0, 1, 2, 3, 4}),
            Map.entry("bashful", new int[]{0, 1, 2, 3, 4}),
            Map.entry("rash", new int[]{0, 1, 2, 3, 4}),

            Map.entry("hardy", new int[]{4, 0, 1, 2, 3}),
            Map.entry("naive", new int[]{4, 0, 1, 2, 3}),
            Map.entry("modest", new int[]{4, 0, 1, 2, 3}),
            Map.entry("quirky", new int[]{4, 0, 1, 2, 3}),

            Map.entry("bold", new int[]{3, 4, 0, 1, 2}),
            Map.entry("relaxed", new int[]{3, 4, 0, 1, 2}),
            Map.entry("mild", new int[]{3, 4, 0, 1, 2}),
            Map.entry("quiet", new int[]{3, 4, 0, 1, 2}),
            Map.entry("careful", new int[]{3, 4, 0, 1, 2}),

            Map.entry("lonely", new int[]{2, 3, 4, 0, 1}),
            Map.entry("brave", new int[]{2, 3, 4, 0, 1}),
            Map.entry("docile", new int[]{2, 3, 4, 0, 1}),
            Map.entry("hasty", new int[]{2, 3, 4, 0, 1}),
            Map.entry("calm", new int[]{2, 3, 4, 0, 1}),
            Map.entry("gentle", new int[]{2, 3, 4, 0, 1}),
            Map.entry("sassy", new int[]{2, 3, 4, 0, 1}),

            Map.entry("impish", new int[]{1, 2, 3, 4, 0}),
            Map.entry("serious", new int[]{1, 2, 3, 4, 0}),
            Map.entry("jolly", new int[]{1, 2, 3, 4, 0})
    );

    // Block ids that never count as a plant spot.
    private static final Set<String> AIR_BLOCKS = Set.of("air", "cave_air", "void_air");

    /**
     * All members are static, so the class is never instantiated.
     */
    private ShinyLeafSystem() {
    }

    /**
     * Accumulates walked distance and rolls for a leaf every configured number of blocks.
     */
    public static void tickWalking(class_3222 player, PokemonEntity mon, PokemonBondState state, double movedBlocks) {
        // Zero or negative movement adds nothing and never triggers a roll.
        if (player == null || mon == null || state == null || movedBlocks <= 0) {
            return;
        }
        if (CompanionBonds.CONFIG == null || !CompanionBonds.CONFIG.shinyLeaves.enableShinyLeaves) {
            return;
        }
        if (state.shinyCrownEarned) {
            return;
        }

        // The roll spacing is floored at 32 blocks whatever the config says. Example with 50:
        // accumulator 40 plus a move of 65 gives 105, so the loop rolls twice and keeps 5.
        double blocksPerRoll = Math.max(32.0, CompanionBonds.CONFIG.shinyLeaves.blocksPerLeafRoll);
        state.shinyLeafDistanceAccumulator += movedBlocks;
        // Several rolls can fire in one call after a long move; the loop stops early once the
        // crown is set.
        while (state.shinyLeafDistanceAccumulator >= blocksPerRoll && !state.shinyCrownEarned) {
            state.shinyLeafDistanceAccumulator -= blocksPerRoll;
            // The stored tick is overwritten on each roll, so it holds the time of the last roll
            // in the batch.
            state.lastShinyLeafRollTick = player.method_37908().method_8510();
            // Walking rolls pass manualCheck false, so they skip the cooldown and send no failure
            // feedback.
            checkForLeaf(player, mon, false);
        }
    }

    /**
     * Roll for a leaf at the companion's current location. Manual checks send feedback and use a
     * short cooldown.
     */
    public static boolean checkForLeaf(class_3222 player, PokemonEntity mon, boolean manualCheck) {
        // Null inputs or missing global data/config give false before any state is touched.
        if (player == null || mon == null || CompanionBonds.DATA == null || CompanionBonds.CONFIG == null) {
            return false;
        }
        if (!CompanionBonds.CONFIG.shinyLeaves.enableShinyLeaves) {
            return false;
        }
        if (!PokemonUtil.isOwnedBy(mon, player)) {
            return false;
        }

        Pokemon pokemon = mon.getPokemon();
        if (pokemon == null) {
            return false;
        }

        // The state is looked up by the Pokémon's UUID and its owner and name are refreshed on
        // every check, even when the roll later fails.
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        state.ownerUuid = player.method_5667();
        state.lastKnownName = PokemonUtil.displayName(pokemon);
        // Repair runs before the crown and mask tests so older saves with only a count still map
        // to bits.
        repairLeafState(state);

        if (state.shinyCrownEarned) {
            return false;
        }
        // A full mask without the crown flag is completed here without rolling.
        if (state.shinyLeafMask == ALL_LEAVES) {
            awardCrown(player, mon, state);
            return true;
        }

        long now = player.method_37908().method_8510();
        // Example: last accepted manual check at 100, now 105, gives 5 < 10 and a silent false.
        if (manualCheck && now - state.lastShinyLeafManualCheckTick < MANUAL_CHECK_COOLDOWN_TICKS) {
            return false;
        }
        // The cooldown starts as soon as a manual check passes this gate, even if eligibility or
        // the roll fails afterwards.
        if (manualCheck) {
            state.lastShinyLeafManualCheckTick = now;
        }

        if (!eligibleForLeafRoll(player, mon, pokemon, state, manualCheck)) {
            return false;
        }

        // A value of -1 means neither the route table nor the biome keywords matched the current
        // biome id.
        int slot = slotForCurrentLocation(player, mon, pokemon);
        if (slot < 0 || slot >= MAX_LEAVES) {
            if (manualCheck) {
                PokemonUtil.send(player, true, class_2561.method_43470(PokemonUtil.displayName(pokemon)
                        + " looks around, but this does not feel like a Shiny Leaf spot.")
                        .method_27695(class_124.field_1080, class_124.field_1056));
            }
            return false;
        }

        // Each slot can be found once; a repeat location only gives feedback and the next
        // missing-leaf hint.
        if ((state.shinyLeafMask & (1 << slot)) != 0) {
            if (manualCheck) {
                PokemonUtil.send(player, true, class_2561.method_43470(PokemonUtil.displayName(pokemon)
                        + " has already found this Shiny Leaf. Try another matching location.")
                        .method_27695(class_124.field_1080, class_124.field_1056));
                PokemonUtil.send(player, true, class_2561.method_43470(leafHintFor(pokemon, state, true))
                        .method_27695(class_124.field_1054, class_124.field_1056));
            }
            return false;
        }

        // Example for manual checks: base 0.10 becomes min(0.45, 0.25) = 0.25; base 0.30 becomes
        // 0.45; base 0.60 stays 0.60 through the outer max.
        double chance = CompanionBonds.CONFIG.shinyLeaves.chancePerRoll;
        if (manualCheck) {
            // Manual checks get up to 2.5x the chance, capped at 45% unless the base is already higher.
            chance = Math.max(chance, Math.min(0.45, chance * 2.5));
        }
        // Low health quarters the chance after the manual boost, so 0.25 drops to 0.0625.
        if (lowHealth(pokemon)) {
            chance *= 0.25;
        }
        // A draw above chance is a miss; the walk loop just moves on, a manual check gets the
        // rustle message.
        if (player.method_59922().method_43058() > chance) {
            if (manualCheck) {
                PokemonUtil.send(player, true, class_2561.method_43470(PokemonUtil.displayName(pokemon)
                        + " happily rustles through the grass...")
                        .method_27695(class_124.field_1060, class_124.field_1056));
            }
            return false;
        }

        // The label comes from the biome id so the message and memory name where the leaf was
        // found.
        awardLeaf(player, mon, state, slot, currentLocationLabel(player, mon), true);
        return true;
    }

    /** Applies a Shiny Leaf item to the next missing slot. */
    public static boolean applyLeaf(class_3222 player, PokemonEntity mon, class_1799 stack) {
        // Returns false only for rejected input: null or empty stack, wrong item, not owned, or no
        // Pokémon. Every later path returns true.
        if (player == null || mon == null || stack == null || stack.method_7960() || CompanionBonds.DATA == null || CompanionBonds.CONFIG == null) {
            return false;
        }
        if (!CompanionItems.isShinyLeafItem(stack)) {
            return false;
        }
        if (!PokemonUtil.isOwnedBy(mon, player)) {
            return false;
        }

        Pokemon pokemon = mon.getPokemon();
        if (pokemon == null) {
            return false;
        }

        // With leaves disabled the item is not consumed, but true is still returned after the
        // message.
        if (!CompanionBonds.CONFIG.shinyLeaves.enableShinyLeaves) {
            PokemonUtil.send(player, CompanionBonds.CONFIG.visuals.showMessagesInActionBar,
                    class_2561.method_43470("Shiny Leaves are disabled on this server.").method_27695(class_124.field_1080, class_124.field_1056));
            return true;
        }

        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        state.ownerUuid = player.method_5667();
        state.lastKnownName = PokemonUtil.displayName(pokemon);
        repairLeafState(state);

        if (state.shinyCrownEarned) {
            PokemonUtil.send(player, CompanionBonds.CONFIG.visuals.showMessagesInActionBar,
                    class_2561.method_43470(PokemonUtil.displayName(pokemon) + " already has a full Shiny Leaf Crown.")
                            .method_27695(class_124.field_1065, class_124.field_1056));
            return true;
        }

        // A full mask that lacks the crown flag is finished here and the item is kept.
        if (state.shinyLeafMask == ALL_LEAVES) {
            awardCrown(player, mon, state);
            return true;
        }

        // Only -1 when all five bits are set; that case is crowned rather than wasting the item.
        int slot = firstMissingSlot(state);
        if (slot < 0) {
            awardCrown(player, mon, state);
            return true;
        }

        // The stack shrinks by one unless field_7477 on method_31549() is set.
        if (!player.method_31549().field_7477) {
            stack.method_7934(1);
        }
        // The item always fills the lowest missing slot, regardless of where the player stands.
        awardLeaf(player, mon, state, slot, "a Shiny Leaf item", false);
        return true;
    }

    /** Compact hint for the next missing leaf. Does not reveal exact biome IDs. */
    public static String compactLeafHint(Pokemon pokemon, PokemonBondState state) {
        // Calling this repairs and may rewrite the stored state. Example: adamant with mask
        // 0b00001 gives "Missing B: Plains".
        if (pokemon == null || state == null) {
            return "Hint: explore plant-like biomes";
        }
        repairLeafState(state);
        // Either the crown flag or a full mask counts as complete, so hints stay correct before
        // awardCrown has run.
        if (state.shinyCrownEarned || state.shinyLeafMask == ALL_LEAVES) {
            return "Leaf Crown complete";
        }
        int slot = firstMissingSlot(state);
        if (slot < 0) {
            return "Leaf Crown complete";
        }
        return "Missing " + LETTERS[slot] + ": " + compactBiomeGroupForSlot(pokemon, slot);
    }

    /** Hint for the next missing leaf. Soft hints still avoid exact biome IDs. */
    public static String leafHintFor(Pokemon pokemon, PokemonBondState state, boolean showAsSoftHint) {
        // Like compactLeafHint, this reports only the lowest missing slot and its biome group from
        // the nature chart, never an exact biome id.
        if (pokemon == null || state == null) {
            return "Try exploring grass-like places in different biome types.";
        }
        repairLeafState(state);
        if (state.shinyCrownEarned || state.shinyLeafMask == ALL_LEAVES) {
            return "All five Shiny Leaves have been collected.";
        }
        int slot = firstMissingSlot(state);
        if (slot < 0) {
            return "All five Shiny Leaves have been collected.";
        }
        if (showAsSoftHint) {
            // Example: a bold Pokémon missing slot A gets the desert and badlands wording, because
            // bold maps slot 0 to group 3.
            return "Missing Leaf " + LETTERS[slot] + ": This Pokémon may find this leaf in " + softBiomeHintForSlot(pokemon, slot) + ".";
        }
        return "Missing Leaf " + LETTERS[slot] + ": Try exploring " + biomeGroupForSlot(pokemon, slot) + " biomes.";
    }

    /**
     * Checks run in order fainted, friendship, status, then block underfoot; only the first
     * failure is reported, and only for manual checks.
     */
    private static boolean eligibleForLeafRoll(class_3222 player, PokemonEntity mon, Pokemon pokemon, PokemonBondState state, boolean manualCheck) {
        if (pokemon.isFainted()) {
            if (manualCheck) {
                PokemonUtil.send(player, true, class_2561.method_43470(PokemonUtil.displayName(pokemon) + " is too worn out to search for Shiny Leaves.")
                        .method_27695(class_124.field_1080, class_124.field_1056));
            }
            return false;
        }

        // Raw friendship is converted to a percent by the config before it is compared with the
        // configured minimum.
        if (CompanionBonds.CONFIG.friendshipPercent(pokemon.getFriendship()) < CompanionBonds.CONFIG.shinyLeaves.minimumFriendshipPercent) {
            if (manualCheck) {
                PokemonUtil.send(player, true, class_2561.method_43470(PokemonUtil.displayName(pokemon) + " needs a closer bond before finding Shiny Leaves.")
                        .method_27695(class_124.field_1080, class_124.field_1056));
            }
            return false;
        }

        if (hasStatusCondition(pokemon)) {
            if (manualCheck) {
                PokemonUtil.send(player, true, class_2561.method_43470(PokemonUtil.displayName(pokemon) + " does not feel well enough to search.")
                        .method_27695(class_124.field_1080, class_124.field_1056));
            }
            return false;
        }

        // The block test runs last so cheaper reflective checks reject first.
        if (!isInGrassLikeSpot(mon)) {
            if (manualCheck) {
                PokemonUtil.send(player, true, class_2561.method_43470(PokemonUtil.displayName(pokemon)
                        + " sniffs around, but Shiny Leaves are easier to find on grass, flowers, moss, leaves, vines, seagrass, saplings, or similar plant blocks.")
                        .method_27695(class_124.field_1080, class_124.field_1056));
            }
            return false;
        }

        return true;
    }

    /**
     * Sets the slot bit, recounts, gives the mood boost and +5 friendship, sends messages and a
     * memory, then either crowns or reports progress.
     */
    private static void awardLeaf(class_3222 player, PokemonEntity mon, PokemonBondState state, int slot, String locationLabel, boolean awardedByWalking) {
        Pokemon pokemon = mon.getPokemon();
        // Friendship is captured before the increment so threshold checks can see what was
        // crossed.
        int before = pokemon.getFriendship();

        state.shinyLeafMask |= (1 << slot);
        // The count is recomputed from the mask, not incremented, so it stays consistent with the
        // set bits.
        state.shinyLeavesFound = Integer.bitCount(state.shinyLeafMask);
        // The boost is raised to at least 120 but never lowered if it is already higher.
        state.shinyLeafMoodBoost = Math.max(state.shinyLeafMoodBoost, 120);
        state.lastShinyLeafLocation = locationLabel == null ? "" : locationLabel;
        pokemon.incrementFriendship(5, true);

        CompanionEvents.checkFriendshipThresholds(player, mon, state, before, pokemon.getFriendship());
        // The intro message is shown once per Pokémon, on its first leaf by either path.
        if (!state.shinyLeafIntroSeen) {
            state.shinyLeafIntroSeen = true;
            PokemonUtil.send(player, false, class_2561.method_43470("Your partner found its first Shiny Leaf. Collect five with one Pokémon to make a Leaf Crown.")
                    .method_27692(class_124.field_1060));
        }

        String name = PokemonUtil.displayName(pokemon);
        // Walking finds name the biome label and slot letter; item leaves only name the slot
        // letter.
        if (awardedByWalking) {
            PokemonUtil.send(player, false, class_2561.method_43470(name + " found Shiny Leaf " + LETTERS[slot] + " in " + locationLabel + "!")
                    .method_27695(class_124.field_1060, class_124.field_1067));
            MemorySystem.addMemory(state, name + " found Shiny Leaf " + LETTERS[slot] + " at " + locationLabel + ".");
        } else {
            PokemonUtil.send(player, false, class_2561.method_43470(name + " accepted the Shiny Leaf!")
                    .method_27695(class_124.field_1060, class_124.field_1067));
            PokemonUtil.send(player, false, class_2561.method_43470("A new Shiny Leaf was added to " + name + "'s collection.")
                    .method_27692(class_124.field_1060));
            MemorySystem.addMemory(state, name + " accepted Shiny Leaf " + LETTERS[slot] + " from an item.");
        }
        Particles.sparkles(mon, 18);

        // The crown can come before all five leaves when leavesForCrown is lower. Example: needed
        // 3 and 3 leaves found crowns; with 2 found the message says 1 more to go while still
        // showing "/5".
        int needed = Math.max(1, CompanionBonds.CONFIG.shinyLeaves.leavesForCrown);
        if (state.shinyLeavesFound >= Math.min(MAX_LEAVES, needed) || state.shinyLeafMask == ALL_LEAVES) {
            awardCrown(player, mon, state);
        } else {
            int remaining = Math.min(MAX_LEAVES, needed) - state.shinyLeavesFound;
            PokemonUtil.send(player, true, class_2561.method_43470(state.shinyLeavesFound + "/" + MAX_LEAVES
                    + " Shiny Leaves collected. " + remaining + " more to go.").method_27692(class_124.field_1065));
            PokemonUtil.send(player, true, class_2561.method_43470(leafHintFor(pokemon, state, true))
                    .method_27695(class_124.field_1054, class_124.field_1056));
        }
    }

    /**
     * Safe to call twice: the early return keeps the item and messages from repeating.
     */
    private static void awardCrown(class_3222 player, PokemonEntity mon, PokemonBondState state) {
        if (state.shinyCrownEarned) {
            return;
        }
        // Crowning forces the mask and count to full even if a lower leavesForCrown triggered it.
        state.shinyLeafMask = ALL_LEAVES;
        state.shinyLeavesFound = MAX_LEAVES;
        state.shinyCrownEarned = true;
        state.shinyLeafCertificateAwarded = true;
        state.shinyLeafTrainerCardStar = true;
        MemorySystem.addMemory(state, PokemonUtil.displayName(mon.getPokemon()) + " earned a shiny leaf crown.");

        // When method_7394 reports false the crown stack goes to method_7328 instead.
        if (CompanionBonds.CONFIG.shinyLeaves.giveCrownItem) {
            class_1799 crown = CompanionItems.shinyCrownStack();
            if (!player.method_31548().method_7394(crown)) {
                player.method_7328(crown, false);
            }
        }

        PokemonUtil.send(player, false, class_2561.method_43470("Five Shiny Leaves became a Leaf Crown for "
                + PokemonUtil.displayName(mon.getPokemon()) + "!"
                ).method_27695(class_124.field_1065, class_124.field_1067));
        PokemonUtil.send(player, false, class_2561.method_43470("A certificate has been added to your Trainer Card. Use /leafcertificate to view it.")
                .method_27692(class_124.field_1054));
        Particles.sparkles(mon, 36);
    }

    /**
     * Scans from bit 0 upward, so the lowest missing slot wins; -1 when bits 0..4 are all set.
     */
    private static int firstMissingSlot(PokemonBondState state) {
        for (int i = 0; i < MAX_LEAVES; i++) {
            if ((state.shinyLeafMask & (1 << i)) == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Normalises stored leaf fields in place before they are read. Example: mask 0 and count 3
     * give (1<<3)-1 = 0b00111; count 7 is capped to 5, giving 0b11111. Bits above slot 4 are
     * dropped and the count is rebuilt from the mask.
     */
    private static void repairLeafState(PokemonBondState state) {
        if (state.shinyLeafMask == 0 && state.shinyLeavesFound > 0) {
            state.shinyLeafMask = (1 << Math.min(MAX_LEAVES, state.shinyLeavesFound)) - 1;
        }
        state.shinyLeafMask &= ALL_LEAVES;
        state.shinyLeavesFound = Integer.bitCount(state.shinyLeafMask);
        // A crowned state is always forced to full leaves and both reward flags, whatever the mask
        // held.
        if (state.shinyCrownEarned) {
            state.shinyLeafMask = ALL_LEAVES;
            state.shinyLeavesFound = MAX_LEAVES;
            state.shinyLeafCertificateAwarded = true;
            state.shinyLeafTrainerCardStar = true;
        }
    }

    /**
     * The route table takes priority; the biome chart is consulted only when no route for this
     * nature appears in the biome id.
     */
    private static int slotForCurrentLocation(class_3222 player, PokemonEntity mon, Pokemon pokemon) {
        String locationKey = currentLocationKey(player, mon);
        String nature = normalizedNature(pokemon);

        int hgssSlot = hgssRouteSlot(nature, locationKey);
        if (hgssSlot >= 0) {
            return hgssSlot;
        }

        return fallbackBiomeSlot(nature, locationKey);
    }

    /**
     * Looks for a route name of the nature's group inside the biome id and returns the slot of the
     * first match, or -1.
     */
    private static int hgssRouteSlot(String nature, String locationKey) {
        if (nature == null || nature.isBlank() || locationKey == null) {
            return -1;
        }
        // Separators are unified so that "ns:route/39" becomes "ns_route_39" and matches
        // "route_39".
        String loc = locationKey.toLowerCase(Locale.ROOT)
                .replace('-', '_')
                .replace('/', '_')
                .replace(':', '_');

        // Each of the 25 natures appears in exactly one key, so at most one group is searched and
        // map order does not matter. Within it, the lowest slot with a match wins.
        for (var entry : HGSS_ROUTES.entrySet()) {
            if (!containsNature(entry.getKey(), nature)) {
                continue;
            }
            String[][] slots = entry.getValue();
            for (int slot = 0; slot < slots.length; slot++) {
                for (String needle : slots[slot]) {
                    if (containsRoute(loc, needle)) {
                        return slot;
                    }
                }
            }
        }
        return -1;
    }

    // Matches a route id only when it is not followed by another digit, so "route_1" does not match "route_12".
    private static boolean containsRoute(String location, String route) {
        // Example: location "x_route_12", route "route_1": the first hit ends before '2', so the
        // search resumes one character later, finds nothing and returns false.
        int at = location.indexOf(route);
        while (at >= 0) {
            int end = at + route.length();
            if (end >= location.length() || !Character.isDigit(location.charAt(end))) {
                return true;
            }
            at = location.indexOf(route, at + 1);
        }
        return false;
    }

    /**
     * Exact match after trimming each comma-separated part, so "mild" does not match inside
     * another name.
     */
    private static boolean containsNature(String csv, String nature) {
        for (String part : csv.split(",")) {
            if (part.trim().equals(nature)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the biome id to a group, then returns the slot whose chart entry is that group.
     * Example: bold has {3, 4, 0, 1, 2}, so "minecraft:desert" (group 3) gives slot 0, leaf A.
     */
    private static int fallbackBiomeSlot(String nature, String locationKey) {
        int biome = biomeGroup(locationKey);
        if (biome < 0) {
            return -1;
        }
        int[] chart = chartForNature(nature);
        // Every chart is a rotation of 0..4, so a matched group always finds exactly one slot.
        for (int slot = 0; slot < chart.length; slot++) {
            if (chart[slot] == biome) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * An unknown, empty or null nature uses the hardy chart.
     */
    private static int[] chartForNature(String normalizedNature) {
        int[] chart = NORMAL_WORLD_CHART.get(normalizedNature == null ? "" : normalizedNature);
        return chart == null ? NORMAL_WORLD_CHART.get("hardy") : chart;
    }

    /**
     * Broad biome grouping by keywords in the biome id; returns -1 when nothing matches.
     */
    private static int biomeGroup(String loc) {
        // Order of checks decides overlaps. Examples: "snowy_plains" and "frozen_river" are cold
        // (2) because that test runs first; "sunflower_plains" skips the flower test and lands in
        // plains (1); "windswept_forest" is forest (0) but "windswept_hills" is cold (2).
        String l = loc == null ? "" : loc.toLowerCase(Locale.ROOT);
        if (l.contains("snow") || l.contains("snowy") || l.contains("ice") || l.contains("icy") || l.contains("frozen")
                || l.contains("taiga") || l.contains("mountain") || l.contains("peak") || l.contains("slope")
                || l.contains("jagged") || l.contains("stony") || l.contains("alpine") || l.contains("highland")
                || l.contains("glacier") || l.contains("frost") || l.contains("frosted")) {
            return 2;
        }
        if (l.contains("forest") || l.contains("meadow") || l.contains("grove") || l.contains("cherry") || (l.contains("flower") && !l.contains("sunflower"))
                || l.contains("birch") || l.contains("dark_wood") || l.contains("woodland") || l.contains("orchard") || l.contains("wooded")) {
            return 0;
        }
        if (l.contains("plains") || l.contains("savanna") || l.contains("field") || l.contains("prairie")
                || l.contains("steppe") || l.contains("sunflower") || l.contains("grassland") || l.contains("pasture") || l.contains("scrubland")) {
            return 1;
        }
        if (l.contains("windswept") || l.contains("hill")) {
            return 2;
        }
        if (l.contains("desert") || l.contains("badlands") || l.contains("mesa") || l.contains("wasteland") || l.contains("arid")
                || l.contains("barren") || l.contains("eroded") || l.contains("dry") || l.contains("drought")
                || l.contains("deadland") || l.contains("outback") || l.contains("xeric")) {
            return 3;
        }
        if (l.contains("swamp") || l.contains("jungle") || l.contains("river") || l.contains("beach") || l.contains("mangrove")
                || l.contains("ocean") || l.contains("reef") || l.contains("lagoon") || l.contains("marsh") || l.contains("bay")
                || l.contains("tropical") || l.contains("rainforest") || l.contains("lush") || l.contains("wetland")
                || l.contains("mire") || l.contains("bog") || l.contains("fen") || l.contains("delta")) {
            return 4;
        }
        return -1;
    }

    /**
     * Returns "different" for a slot outside the chart, otherwise the group name for that slot
     * under this Pokémon's nature.
     */
    private static String biomeGroupForSlot(Pokemon pokemon, int slot) {
        int[] chart = chartForNature(normalizedNature(pokemon));
        if (slot < 0 || slot >= chart.length) {
            return "different";
        }
        return BIOME_GROUPS[chart[slot]];
    }

    private static String compactBiomeGroupForSlot(Pokemon pokemon, int slot) {
        int[] chart = chartForNature(normalizedNature(pokemon));
        if (slot < 0 || slot >= chart.length) {
            return "different";
        }
        return COMPACT_BIOME_GROUPS[chart[slot]];
    }

    /**
     * Same lookup as biomeGroupForSlot with the longer wording and its own out-of-range fallback.
     */
    private static String softBiomeHintForSlot(Pokemon pokemon, int slot) {
        int[] chart = chartForNature(normalizedNature(pokemon));
        if (slot < 0 || slot >= chart.length) {
            return "a different kind of grassy place";
        }
        return SOFT_BIOME_HINTS[chart[slot]];
    }

    private static String currentLocationKey(class_3222 player, PokemonEntity mon) {
        // The companion's position is used when present, so rolls follow where the Pokémon stands
        // rather than the player.
        class_2338 pos = mon == null ? player.method_24515() : mon.method_24515();
        try {
            // An empty result or any thrown error gives "unknown", which matches no route or biome
            // keyword and so yields slot -1.
            return player.method_37908().method_23753(pos).method_40230()
                    .map(class_5321::method_29177)
                    .map(class_2960::toString)
                    .orElse("unknown");
        } catch (Throwable ignored) {
            return "unknown";
        }
    }

    /**
     * Turns the biome id into a readable label. Example: "minecraft:cherry_grove" becomes "cherry
     * grove".
     */
    private static String currentLocationLabel(class_3222 player, PokemonEntity mon) {
        String key = currentLocationKey(player, mon);
        int colon = key.indexOf(':');
        if (colon >= 0 && colon + 1 < key.length()) {
            key = key.substring(colon + 1);
        }
        key = key.replace('_', ' ').replace('-', ' ');
        return key.isBlank() ? "this grassy spot" : key;
    }

    /**
     * Reads the nature through reflection, then tries getName, name, and finally the nature's own
     * string form; any missing step falls back to "hardy" or the next attempt.
     */
    private static String normalizedNature(Pokemon pokemon) {
        Object nature = null;
        try {
            Method method = pokemon.getClass().getMethod("getNature");
            method.setAccessible(true);
            nature = method.invoke(pokemon);
        } catch (Throwable ignored) {
            // Best-effort reflection across Cobblemon versions.
        }
        if (nature == null) {
            return "hardy";
        }
        for (String methodName : new String[]{"getName", "name"}) {
            try {
                Method method = nature.getClass().getMethod(methodName);
                method.setAccessible(true);
                Object value = method.invoke(nature);
                if (value != null) {
                    return normalizeName(String.valueOf(value));
                }
            } catch (Throwable ignored) {
                // Try the next method name.
            }
        }
        return normalizeName(String.valueOf(nature));
    }

    /**
     * Keeps the text after the last colon, then after the last dot, and strips braces, quotes,
     * underscores and hyphens. Example: "a.b.Jolly" gives "jolly". Null gives "", which
     * chartForNature treats as hardy.
     */
    private static String normalizeName(String raw) {
        if (raw == null) {
            return "";
        }
        String s = raw.toLowerCase(Locale.ROOT);
        int colon = s.lastIndexOf(':');
        if (colon >= 0 && colon + 1 < s.length()) {
            s = s.substring(colon + 1);
        }
        int dot = s.lastIndexOf('.');
        if (dot >= 0 && dot + 1 < s.length()) {
            s = s.substring(dot + 1);
        }
        s = s.replace("\"", "");
        s = s.replace("}", "");
        s = s.replace("{", "");
        s = s.replace("_", "");
        s = s.replace("-", "");
        return s.trim();
    }

    /**
     * Tests the entity's own block position and the one from method_10074; the first plant-like
     * block id in either passes.
     */
    private static boolean isInGrassLikeSpot(PokemonEntity mon) {
        class_2338 pos = mon.method_24515();
        class_2338[] checks = new class_2338[]{pos, pos.method_10074()};
        for (class_2338 check : checks) {
            try {
                // Block ids are read by their path only, so plant blocks from any namespace count.
                class_2960 id = class_7923.field_41175.method_10221(mon.method_37908().method_8320(check).method_26204());
                if (id == null) {
                    continue;
                }
                String path = id.method_12832();
                // Air ids are skipped explicitly so the next position is still tested.
                if (AIR_BLOCKS.contains(path)) {
                    continue;
                }
                if (path.contains("grass") || path.contains("fern") || path.contains("flower") || path.contains("bush")
                        || path.contains("moss") || path.contains("leaf") || path.contains("leaves") || path.contains("seagrass")
                        || path.contains("vine") || path.contains("sprout") || path.contains("sapling") || path.contains("azalea")
                        || path.contains("petal") || path.contains("lily") || path.contains("kelp") || path.contains("root")
                        || path.contains("crop") || path.contains("wheat") || path.contains("mushroom") || path.contains("plant")
                        || path.contains("bamboo") || path.contains("cactus") || path.contains("cane") || path.contains("berry")
                        || path.contains("podzol") || path.contains("nylium") || path.contains("hyphae") || path.contains("mycelium")
                        || path.contains("mulch") || path.contains("clover") || path.contains("reed") || path.contains("nether_sprouts")) {
                    return true;
                }
            } catch (Throwable ignored) {
                // Safe: this simply means we could not inspect that block.
            }
        }
        return false;
    }

    /**
     * Treats any status whose string form lacks "none", "normal" and "null" as a condition. A null
     * status or a failed reflective call counts as healthy.
     */
    private static boolean hasStatusCondition(Pokemon pokemon) {
        try {
            Method method = pokemon.getClass().getMethod("getStatus");
            method.setAccessible(true);
            Object status = method.invoke(pokemon);
            if (status == null) {
                return false;
            }
            String text = String.valueOf(status).toLowerCase(Locale.ROOT);
            return !text.contains("none") && !text.contains("normal") && !text.contains("null");
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Low means at most a quarter of max, with at least 1. Example: max 100 gives a threshold of
     * 25, so 25 is low and 26 is not; 0 is excluded, and a max of -1 from a failed lookup gives
     * false.
     */
    private static boolean lowHealth(Pokemon pokemon) {
        try {
            int cur = intMethod(pokemon, "getCurrentHealth", "getHp", "getHealth");
            int max = intMethod(pokemon, "getMaxHealth", "getMaxHp");
            return max > 0 && cur > 0 && cur <= Math.max(1, max / 4);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Returns the first listed method's numeric result as an int; -1 when none exist or none
     * returns a Number.
     */
    private static int intMethod(Pokemon pokemon, String... names) {
        for (String name : names) {
            try {
                Method method = pokemon.getClass().getMethod(name);
                method.setAccessible(true);
                Object value = method.invoke(pokemon);
                if (value instanceof Number n) {
                    return n.intValue();
                }
            } catch (Throwable ignored) {
                // try next possible name
            }
        }
        return -1;
    }
}
