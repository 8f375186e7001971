/*
 * Owns each Pokémon's five contest stats, which are kept in PokemonBondState, clamped to 0..255,
 * and looked up by the Pokémon's UUID through CompanionBonds.DATA. Normal gains enter through
 * tryAdd, which applies the config switch and the bracelet boost before addInternal writes the
 * value. Admin methods write values directly. Any path that pushes a stat from below 255 to 255
 * goes through recordMaxMilestones, which awards the stat ribbon, sets the permanent mark and
 * title on the first max, and grants the master ribbon once all stats are maxed. Ribbon display is
 * delegated to ContestRibbonBridge, and the remaining static helpers format stat values, bars and
 * title lines for chat.
 */
package com.example.companionbonds.contest;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.system.AdvancementHelper;
import com.example.companionbonds.system.CompanionMessages;
import com.example.companionbonds.system.FriendshipBraceletLogic;
import com.example.companionbonds.util.Particles;
import com.example.companionbonds.util.PokemonUtil;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/** Runtime owner for all contest-stat progress, maxing and long-form titles. */
public final class ContestStatManager {
    /**
     * Filled once by the static block below. Both the max-milestone path and refreshRibbons read
     * the mark name and title suffix from here.
     */
    private static final Map<ContestStat, ContestTitle> SINGLE_TITLES = new EnumMap<>(ContestStat.class);

    /**
     * Progress thresholds announced by crossedMilestone; reaching 255 is handled separately as a
     * max.
     */
    public static final int MILESTONE_FIRST = 64;
    public static final int MILESTONE_SECOND = 128;
    public static final int MILESTONE_THIRD = 192;

    static {
        SINGLE_TITLES.put(ContestStat.COOL, new ContestTitle("Cool Contest Ribbon", "the Fearless"));
        SINGLE_TITLES.put(ContestStat.BEAUTY, new ContestTitle("Beauty Contest Ribbon", "the Radiant"));
        SINGLE_TITLES.put(ContestStat.CUTE, new ContestTitle("Cute Contest Ribbon", "the Beloved"));
        SINGLE_TITLES.put(ContestStat.SMART, new ContestTitle("Smart Contest Ribbon", "the Wise"));
        SINGLE_TITLES.put(ContestStat.TOUGH, new ContestTitle("Tough Contest Ribbon", "the Resolute"));
    }

    private ContestStatManager() {}

    public static ContestTitle titleForStat(ContestStat stat) {
        return SINGLE_TITLES.get(stat);
    }

    /**
     * Returns 0 for a null state or stat, so the counting helpers treat a missing state as all
     * stats at zero.
     */
    public static int get(PokemonBondState state, ContestStat stat) {
        if (state == null || stat == null) return 0;
        return switch (stat) {
            case COOL -> state.contestCool;
            case BEAUTY -> state.contestBeauty;
            case CUTE -> state.contestCute;
            case SMART -> state.contestSmart;
            case TOUGH -> state.contestTough;
        };
    }

    /**
     * Clamps before storing, so 300 stores 255 and -5 stores 0. It triggers no ribbons or
     * messages; callers do that.
     */
    public static void setRaw(PokemonBondState state, ContestStat stat, int value) {
        if (state == null || stat == null) return;
        int v = clamp(value);
        switch (stat) {
            case COOL -> state.contestCool = v;
            case BEAUTY -> state.contestBeauty = v;
            case CUTE -> state.contestCute = v;
            case SMART -> state.contestSmart = v;
            case TOUGH -> state.contestTough = v;
        }
    }

    /**
     * Adds real care/contest gain, with the Friendship Bracelet contest-stat bonus applied.
     */
    public static int tryAdd(Pokemon pokemon, ContestStat stat, int amount, ContestGainReason reason) {
        // Returns 0 when contest stats are disabled in config or the input is unusable. Otherwise
        // the bracelet boost changes the amount before it is clamped, so the result is the real
        // gain.
        if (pokemon == null || stat == null || amount <= 0 || CompanionBonds.DATA == null) return 0;
        if (!CompanionBonds.CONFIG.contest.enableContestStats) return 0;
        amount = FriendshipBraceletLogic.boostContestGain(pokemon, amount);
        return addInternal(pokemon, stat, amount, reason, true);
    }

    /**
     * Raising a stat to 255 awards the max rewards, but lowering it does not remove an earned
     * ribbon, mark or title. Native ribbons are re-synced in every case.
     */
    public static int adminSet(Pokemon pokemon, ContestStat stat, int value) {
        if (pokemon == null || stat == null || CompanionBonds.DATA == null) return 0;
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        int before = get(state, stat);
        setRaw(state, stat, value);
        int after = get(state, stat);
        recordMaxMilestones(pokemon, state, stat, before, after);
        ContestRibbonBridge.syncNativeRibbons(pokemon, state);
        return after;
    }

    /**
     * A negative amount lowers the stat. Max rewards are checked only on a rise, for example 250
     * plus 10 clamps to 255 and awards the ribbon.
     */
    public static int adminAdd(Pokemon pokemon, ContestStat stat, int amount) {
        if (pokemon == null || stat == null || CompanionBonds.DATA == null) return 0;
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        int before = get(state, stat);
        setRaw(state, stat, before + amount);
        int after = get(state, stat);
        if (after > before) recordMaxMilestones(pokemon, state, stat, before, after);
        ContestRibbonBridge.syncNativeRibbons(pokemon, state);
        return after;
    }

    /**
     * Zeroes only the value; ribbons, titles and the master flag stay, and no ribbon sync runs.
     */
    public static void adminClear(Pokemon pokemon, ContestStat stat) {
        if (pokemon == null || stat == null || CompanionBonds.DATA == null) return;
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        setRaw(state, stat, 0);
    }

    public static void adminClearAll(Pokemon pokemon) {
        if (pokemon == null || CompanionBonds.DATA == null) return;
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        // Runs before the fields below are reset, so the bridge receives the state as it was.
        ContestRibbonBridge.clearNativeRibbons(pokemon, state);
        for (ContestStat stat : ContestStat.values()) setRaw(state, stat, 0);
        state.contestFirstMaxed = null;
        state.contestPermanentMark = null;
        state.contestPermanentTitle = null;
        state.activeContestRibbonId = null;
        state.battleBraceletStat = null;
        state.lastActivatedBraceletStat = null;
        state.companionMasterRibbon = false;
        // Resets to the AUTO effect's id.
        state.selectedContestEffect = "auto";
        if (state.contestEarnedRibbons != null) state.contestEarnedRibbons.clear();
    }

    /**
     * Rebuilds ribbons from the current values without messages or advancements. If no first max
     * is recorded yet, the first maxed stat in declaration order supplies the permanent mark and
     * title.
     */
    public static void refreshRibbons(Pokemon pokemon) {
        if (pokemon == null || CompanionBonds.DATA == null) return;
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        for (ContestStat stat : ContestStat.values()) {
            if (isMaxed(state, stat)) {
                ContestTitle title = SINGLE_TITLES.get(stat);
                ContestRibbonBridge.awardStatRibbon(pokemon, state, stat, title);
                if (state.contestFirstMaxed == null || state.contestFirstMaxed.isBlank()) {
                    state.contestFirstMaxed = stat.id;
                    if (title != null) {
                        state.contestPermanentMark = title.markName();
                        state.contestPermanentTitle = title.titleSuffix();
                    }
                }
            }
        }
        if (allMaxed(state)) {
            state.companionMasterRibbon = true;
            ContestRibbonBridge.awardMasterRibbon(pokemon, state);
        }
        ContestRibbonBridge.repairUnsafeNativeMarks(pokemon);
    }

    /**
     * Example: before 250 with amount 10 clamps to 255, a change of 5. That syncs progress
     * ribbons, crosses no 64/128/192 milestone, and then records the max.
     */
    private static int addInternal(Pokemon pokemon, ContestStat stat, int amount, ContestGainReason reason, boolean announceMilestones) {
        PokemonBondState state = CompanionBonds.DATA.pokemon(pokemon.getUuid());
        int before = get(state, stat);
        // A capped stat returns at once, skipping ribbon sync and messages.
        if (before >= 255 && amount > 0) return 0;
        setRaw(state, stat, before + amount);
        int after = get(state, stat);
        int changed = after - before;

        if (changed > 0) {
            ContestRibbonBridge.syncProgressRibbons(pokemon, state);
            if (announceMilestones && CompanionBonds.CONFIG.contest.showContestMilestoneMessages) {
                announceProgressMilestone(pokemon, stat, before, after);
            }
            recordMaxMilestones(pokemon, state, stat, before, after);
        }
        return Math.max(0, changed);
    }

    /**
     * 255 is the cap set by clamp, so maxed means exactly at the cap.
     */
    public static boolean isMaxed(PokemonBondState state, ContestStat stat) {
        return get(state, stat) >= 255;
    }

    public static boolean allMaxed(PokemonBondState state) {
        for (ContestStat stat : ContestStat.values()) if (!isMaxed(state, stat)) return false;
        return true;
    }

    public static int maxedCount(PokemonBondState state) {
        int count = 0;
        for (ContestStat stat : ContestStat.values()) if (isMaxed(state, stat)) count++;
        return count;
    }

    public static int total(PokemonBondState state) {
        int total = 0;
        for (ContestStat stat : ContestStat.values()) total += get(state, stat);
        return total;
    }

    /**
     * Strict less-than keeps the earliest stat on ties, so a null or all-zero state returns COOL.
     */
    public static ContestStat lowestStat(PokemonBondState state) {
        ContestStat weakest = ContestStat.COOL;
        int lowest = Integer.MAX_VALUE;
        for (ContestStat stat : ContestStat.values()) {
            int value = get(state, stat);
            if (value < lowest) {
                lowest = value;
                weakest = stat;
            }
        }
        return weakest;
    }

    /**
     * The accumulator keeps the remainder between calls. With 100 blocks per point, 40 stored plus
     * 250 moved grants two Tough points and leaves 90. Blocks are still used up when tryAdd grants
     * nothing.
     */
    public static void addWalkingProgress(Pokemon pokemon, PokemonBondState state, double moved) {
        if (pokemon == null || state == null || moved <= 0) return;
        state.contestToughWalkAccumulator += moved;
        while (state.contestToughWalkAccumulator >= CompanionBonds.CONFIG.contest.toughWalkingBlocksPerPoint) {
            state.contestToughWalkAccumulator -= CompanionBonds.CONFIG.contest.toughWalkingBlocksPerPoint;
            tryAdd(pokemon, ContestStat.TOUGH, 1, ContestGainReason.LONG_DISTANCE_TRAVEL);
        }
    }

    /**
     * Sends a message only if the owner player exists and CompanionMessages allows it for this
     * Pokémon.
     */
    private static void announceProgressMilestone(Pokemon pokemon, ContestStat stat, int before, int after) {
        int crossed = crossedMilestone(before, after);
        if (crossed <= 0 || pokemon.getOwnerPlayer() == null) return;
        class_3222 player = pokemon.getOwnerPlayer();
        if (CompanionMessages.shouldShow(pokemon)) {
            PokemonUtil.send(player, true,
                    class_2561.method_43469("message.companion_bonds.contest_progress", PokemonUtil.displayName(pokemon), stat.displayName, crossed)
                            .method_27695(stat.color, class_124.field_1056));
        }
    }

    /**
     * Reports only the lowest milestone crossed, so a jump from 60 to 200 announces 64 and not 128
     * or 192.
     */
    private static int crossedMilestone(int before, int after) {
        if (before < MILESTONE_FIRST && after >= MILESTONE_FIRST) return MILESTONE_FIRST;
        if (before < MILESTONE_SECOND && after >= MILESTONE_SECOND) return MILESTONE_SECOND;
        if (before < MILESTONE_THIRD && after >= MILESTONE_THIRD) return MILESTONE_THIRD;
        return 0;
    }

    /**
     * Acts only on a transition from below 255 to 255, so repeated calls at the cap reward nothing
     * twice. The first stat to max sets the permanent mark and title and grants
     * "contest_first_max".
     */
    private static void recordMaxMilestones(Pokemon pokemon, PokemonBondState state, ContestStat stat, int before, int after) {
        if (state == null || before >= 255 || after < 255) return;
        ContestTitle title = SINGLE_TITLES.get(stat);
        ContestRibbonBridge.awardStatRibbon(pokemon, state, stat, title);
        if (state.contestFirstMaxed == null || state.contestFirstMaxed.isBlank()) {
            state.contestFirstMaxed = stat.id;
            if (title != null) {
                state.contestPermanentMark = title.markName();
                state.contestPermanentTitle = title.titleSuffix();
            }
            grantOwnerAdvancement(pokemon, "contest_first_max");
        }
        ContestRibbonBridge.syncProgressRibbons(pokemon, state);
        if (title != null) announceTitle(pokemon, title, stat);

        // The companionMasterRibbon flag makes the master ribbon, announcement and advancement
        // happen only once.
        if (!state.companionMasterRibbon && allMaxed(state)) {
            state.companionMasterRibbon = true;
            ContestRibbonBridge.awardMasterRibbon(pokemon, state);
            LivingAnnouncer.companionMaster(pokemon);
            grantOwnerAdvancement(pokemon, "companion_master");
        }
    }

    /**
     * Grants nothing when the owner is absent or not a class_3222.
     */
    private static void grantOwnerAdvancement(Pokemon pokemon, String id) {
        if (pokemon != null && pokemon.getOwnerPlayer() instanceof class_3222 player) {
            AdvancementHelper.grant(player, id);
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /**
     * Prefers the Pokémon's own display name when it differs from the plain name, and ignores any
     * Throwable from that lookup. Next it uses the permanent title, giving for example "Rex the
     * Fearless". Otherwise it falls back to "Rex — Ann's Partner".
     */
    public static String titleLine(Pokemon pokemon, PokemonBondState state, String ownerName) {
        String name = PokemonUtil.displayName(pokemon);
        
        if (pokemon != null) {
            try {
                String d = pokemon.getDisplayName(true).getString();
                if (d != null && !d.isBlank() && !d.equals(name)) return d;
            } catch (Throwable ignored) {}
        }
        if (state != null && state.contestPermanentTitle != null && !state.contestPermanentTitle.isBlank()) {
            return name + " " + state.contestPermanentTitle;
        }
        return name + " — " + ownerName + "'s Partner";
    }

    /**
     * Returns null unless both the mark and the title are stored.
     */
    public static ContestTitle titleForState(PokemonBondState state) {
        if (state == null || state.contestPermanentMark == null || state.contestPermanentTitle == null) return null;
        return new ContestTitle(state.contestPermanentMark, state.contestPermanentTitle);
    }

    /**
     * Shows "★" at the cap instead of 255.
     */
    public static String valueText(PokemonBondState state, ContestStat stat) {
        int value = get(state, stat);
        return value >= 255 ? "★" : Integer.toString(value);
    }

    public static String numericValueText(PokemonBondState state, ContestStat stat) {
        return get(state, stat) + "/255";
    }

    /**
     * Filled cells round value/255 × width, so 128 with width 10 gives 5.02, which rounds to five
     * filled cells: "[■■■■■□□□□□]".
     */
    public static String progressBar(PokemonBondState state, ContestStat stat, int width) {
        int value = get(state, stat);
        int filled = Math.round((value / 255.0F) * width);
        StringBuilder builder = new StringBuilder(width + 2);
        builder.append("[");
        for (int i = 0; i < width; i++) builder.append(i < filled ? "■" : "□");
        builder.append("]");
        return builder.toString();
    }

    public static class_2561 fullStatLine(PokemonBondState state, ContestStat stat) {
        return class_2561.method_43470(stat.symbol + " " + stat.displayName + ": " + valueText(state, stat) + " " + progressBar(state, stat, 10))
                .method_27692(stat.color);
    }

    private static void announceTitle(Pokemon pokemon, ContestTitle title, ContestStat stat) {
        if (pokemon == null || title == null) return;
        if (pokemon.getOwnerPlayer() instanceof class_3222 player && CompanionMessages.shouldShow(pokemon)) {
            PokemonUtil.send(player, true,
                    class_2561.method_43469("message.companion_bonds.contest_ribbon", PokemonUtil.displayName(pokemon), title.markName())
                            .method_27695(stat.color, class_124.field_1056));
        }
    }

    /**
     * The chat message depends on CompanionMessages, but sparkles play whenever the Pokémon has a
     * loaded entity.
     */
    private static final class LivingAnnouncer {
        private static void companionMaster(Pokemon pokemon) {
            if (pokemon == null) return;
            if (pokemon.getOwnerPlayer() instanceof class_3222 player && CompanionMessages.shouldShow(pokemon)) {
                PokemonUtil.send(player, true,
                        class_2561.method_43469("message.companion_bonds.companion_master", PokemonUtil.displayName(pokemon))
                                .method_27695(class_124.field_1065, class_124.field_1056));
            }
            PokemonEntity entity = pokemon.getEntity();
            if (entity != null) {
                Particles.sparkles(entity, 18);
            }
        }
    }
}
