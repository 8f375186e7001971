/*
 * Every mark id built here has the form cobblemon:ribbon_contest_<region>_<stat id>_<tier>. give
 * adds a mark only when the registry knows the id and the Pokémon does not already hold it, and it
 * reports whether it added one. Because of that check, the sync methods add only what is missing
 * and are safe to repeat. The award methods also record ribbon ids in PokemonBondState and set an
 * active ribbon or mark only when none is set. clearNativeRibbons removes the contest marks again
 * and resets the related state fields.
 */
package com.example.companionbonds.contest;

import com.cobblemon.mod.common.api.mark.Mark;
import com.cobblemon.mod.common.api.mark.Marks;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.system.CompanionMessages;
import com.example.companionbonds.util.PokemonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * Keeps Cobblemon's native marks (ribbons) in step with the Contest state of a Pokémon.
 * Progress ribbons follow the milestones 64/128/192/255 as Hoenn tiers 1..4; the Master
 * ribbon adds the Master rank of both regions.
 */
public final class ContestRibbonBridge {
    /**
     * Shared by id building, contestMarks and clearNativeRibbons, so all three agree on which
     * marks count as contest marks.
     */
    private static final String CONTEST_PREFIX = "ribbon_contest_";
    private static final String BEST_FRIENDS = "cobblemon:ribbon_best_friends";
    private static final String MEMORY_CONTEST = "cobblemon:ribbon_memory_contest";
    /**
     * Index tier - 1 holds the threshold for that tier, and the fourth tier needs 255.
     */
    private static final int[] TIER_MILESTONES = {
            ContestStatManager.MILESTONE_FIRST, ContestStatManager.MILESTONE_SECOND, ContestStatManager.MILESTONE_THIRD, 255
    };

    private ContestRibbonBridge() {}

    public static String nativeMarkId(ContestStat stat) {
        // The per-stat native mark is always the Hoenn tier 4 id, the same mark that
        // giveMasterRanks adds.
        return tierMarkId("hoenn", stat, 4);
    }

    private static String tierMarkId(String region, ContestStat stat, int tier) {
        // For a stat whose id is X at tier 2, this yields cobblemon:ribbon_contest_hoenn_X_2.
        return "cobblemon:" + CONTEST_PREFIX + region + "_" + stat.id + "_" + tier;
    }

    public static List<Mark> contestMarks() {
        List<Mark> marks = new ArrayList<>();
        for (Mark mark : Marks.all()) {
            // Filters the whole registry by both parts of the identifier, so the result includes
            // Sinnoh marks and every tier as well as Hoenn.
            if (mark.getIdentifier().method_12836().equals("cobblemon") && mark.getIdentifier().method_12832().startsWith(CONTEST_PREFIX)) {
                marks.add(mark);
            }
        }
        return marks;
    }

    /** Tier ribbons per stat; only adds, so it is cheap enough to run every second. */
    public static void syncProgressRibbons(Pokemon pokemon, PokemonBondState state) {
        if (pokemon == null || state == null) return;
        for (ContestStat stat : ContestStat.values()) {
            int value = ContestStatManager.get(state, stat);
            // The loop stops at the first milestone the value falls short of. Tiers are therefore
            // granted in order from 1, and a value of 255 gets tier 4 only if it also meets the
            // three earlier milestones.
            for (int tier = 1; tier <= TIER_MILESTONES.length && value >= TIER_MILESTONES[tier - 1]; tier++) {
                give(pokemon, tierMarkId("hoenn", stat, tier));
            }
        }
    }

    public static void syncNativeRibbons(Pokemon pokemon, PokemonBondState state) {
        if (pokemon == null || state == null) return;
        syncProgressRibbons(pokemon, state);
        for (ContestStat stat : ContestStat.values()) {
            // Each maxed stat also goes through awardStatRibbon, with its effects on recorded
            // ribbons and the active mark.
            if (ContestStatManager.isMaxed(state, stat)) awardStatRibbon(pokemon, state, stat, ContestStatManager.titleForStat(stat));
        }
        if (state.companionMasterRibbon) giveMasterRanks(pokemon);
        // The memory ribbon needs both 255 friendship and the master flag. contestMemoryRibbon
        // then records whether the mark is really held, so it stays false when the registry lacks
        // that id.
        if (pokemon.getFriendship() >= 255) {
            give(pokemon, BEST_FRIENDS);
            if (state.companionMasterRibbon) {
                give(pokemon, MEMORY_CONTEST);
                state.contestMemoryRibbon = hasMark(pokemon, MEMORY_CONTEST);
            }
        }
    }

    public static void awardStatRibbon(Pokemon pokemon, PokemonBondState state, ContestStat stat, ContestTitle title) {
        if (pokemon == null || state == null || stat == null) return;
        give(pokemon, nativeMarkId(stat));
        // Recorded under the mod's own namespace as MOD_ID:<stat id>, separate from the native
        // mark id. A null list skips the recording.
        String ribbonId = CompanionBonds.MOD_ID + ":" + stat.id;
        if (state.contestEarnedRibbons != null && !state.contestEarnedRibbons.contains(ribbonId)) state.contestEarnedRibbons.add(ribbonId);
        // Only the first ribbon awarded becomes active, both in state and as the native active
        // mark. Later awards never replace one already set.
        if (state.activeContestRibbonId == null) state.activeContestRibbonId = ribbonId;
        Mark mark = mark(nativeMarkId(stat));
        if (mark != null && pokemon.getActiveMark() == null) pokemon.setActiveMark(mark);
    }

    public static void awardMasterRibbon(Pokemon pokemon, PokemonBondState state) {
        if (pokemon == null || state == null) return;
        // The flag is set before syncNativeRibbons, so that sync grants the master ranks and, at
        // 255 friendship, the memory ribbon. Its second giveMasterRanks call adds nothing new.
        state.companionMasterRibbon = true;
        giveMasterRanks(pokemon);
        String ribbonId = CompanionBonds.MOD_ID + ":master";
        if (state.contestEarnedRibbons != null && !state.contestEarnedRibbons.contains(ribbonId)) state.contestEarnedRibbons.add(ribbonId);
        syncNativeRibbons(pokemon, state);
    }

    private static void giveMasterRanks(Pokemon pokemon) {
        for (ContestStat stat : ContestStat.values()) {
            // Both regions at tier 4 for every stat, so this loop gives a master Pokémon two marks
            // per stat.
            give(pokemon, tierMarkId("hoenn", stat, 4));
            give(pokemon, tierMarkId("sinnoh", stat, 4));
        }
    }

    public static void awardBestFriendsRibbon(Pokemon pokemon, PokemonBondState state, boolean announce) {
        if (pokemon == null || state == null || pokemon.getFriendship() < 255) return;
        // The message goes out only when give actually added the mark, so calls after the first
        // grant stay silent.
        if (give(pokemon, BEST_FRIENDS) && announce && pokemon.getOwnerPlayer() instanceof class_3222 player && CompanionMessages.shouldShow(pokemon)) {
            PokemonUtil.send(player, CompanionBonds.CONFIG.visuals.showMessagesInActionBar, class_2561.method_43469("message.companion_bonds.best_friends_ribbon", PokemonUtil.displayName(pokemon))
                    .method_27695(class_124.field_1076, class_124.field_1056));
        }
    }

    /** Removes the contest marks and the memory ribbon; Best Friends stays, it belongs to friendship. */
    public static void clearNativeRibbons(Pokemon pokemon, PokemonBondState state) {
        if (pokemon == null) return;
        // Iterates a copy, because removing through exchangeMark would otherwise alter the
        // collection being looped over.
        for (Mark mark : new ArrayList<>(pokemon.getMarks())) {
            String id = mark.getIdentifier().toString();
            // Compares full identifier strings. BEST_FRIENDS matches neither test and is kept.
            if (id.startsWith("cobblemon:" + CONTEST_PREFIX) || id.equals(MEMORY_CONTEST)) pokemon.exchangeMark(mark, false);
        }
        if (state != null) {
            state.contestMemoryRibbon = false;
            // contestEarnedRibbons is left as it is; only the memory flag and the active ribbon id
            // are reset.
            state.activeContestRibbonId = null;
        }
    }

    public static int giveAllNativeContestMarks(Pokemon pokemon) {
        if (pokemon == null) return 0;
        List<Mark> marks = contestMarks();
        for (Mark mark : marks) pokemon.exchangeMark(mark, true);
        // The count is how many contest marks the registry has, whether or not the Pokémon already
        // held them.
        return marks.size();
    }

    public static int giveAllNativeMarks(class_3222 player, int slot) {
        Optional<Pokemon> maybe = PokemonUtil.partyPokemon(player, slot);
        // An empty slot returns 0. Otherwise every registered mark is offered and the registry
        // size is returned.
        if (maybe.isEmpty()) return 0;
        List<Mark> marks = Marks.all();
        for (Mark mark : marks) maybe.get().exchangeMark(mark, true);
        return marks.size();
    }

    /** Drops marks the registry does not know and an active mark the Pokémon does not hold. */
    public static void repairUnsafeNativeMarks(Pokemon pokemon) {
        if (pokemon == null) return;
        for (Mark mark : new ArrayList<>(pokemon.getMarks())) {
            // A null entry or an identifier missing from the registry is removed. The copy keeps
            // removal out of the collection being iterated.
            if (mark == null || Marks.getByIdentifier(mark.getIdentifier()) == null) pokemon.exchangeMark(mark, false);
        }
        Mark active = pokemon.getActiveMark();
        // Checked after the removals, so an active mark that was just dropped, or never held, is
        // cleared.
        if (active != null && !pokemon.getMarks().contains(active)) pokemon.setActiveMark(null);
    }

    private static Mark mark(String id) {
        return Marks.getByIdentifier(class_2960.method_60654(id));
    }

    private static boolean hasMark(Pokemon pokemon, String id) {
        Mark mark = mark(id);
        return mark != null && pokemon.getMarks().contains(mark);
    }

    private static boolean give(Pokemon pokemon, String id) {
        Mark mark = mark(id);
        // Returns false for an id the registry does not know or a mark already held.
        // awardBestFriendsRibbon relies on this to announce only a first grant.
        if (mark == null || pokemon.getMarks().contains(mark)) return false;
        pokemon.exchangeMark(mark, true);
        return true;
    }
}
