/*
 * Builds the multi-line hover text for one partner's contest stats. It holds a bold title, one
 * line per stat, a summary of maxed stats against the overall total, the selected aura effect and
 * whether a bracelet is held. The bond state is looked up by the Pokémon's UUID. The
 * ContestStatManager and ContestEffect helpers receive that state even when it is null, so their
 * null handling decides what an untracked partner shows.
 */
package com.example.companionbonds.contest;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.CompanionBonds;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.system.FriendshipBraceletLogic;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

/** Hover card for a partner's Contest stats (party list, shouts). */
public final class ContestTooltipBuilder {
    private ContestTooltipBuilder() {}

    public static class_5250 hover(Pokemon pokemon, String ownerName) {
        // State is null when either the Pokémon or the global data store is null. The method does
        // not return early in that case and passes the null on to the helper calls below.
        PokemonBondState state = pokemon == null || CompanionBonds.DATA == null ? null : CompanionBonds.DATA.pokemon(pokemon.getUuid());
        class_5250 text = class_2561.method_43473();
        text.method_10852(class_2561.method_43470("✦ " + ContestStatManager.titleLine(pokemon, state, ownerName))
                .method_27695(class_124.field_1076, class_124.field_1067));
        // values() keeps the stat lines in declaration order: Cool, Beauty, Cute, Smart, Tough.
        // Each line is preceded by a newline.
        for (ContestStat stat : ContestStat.values()) {
            text.method_10852(class_2561.method_43470("\n")).method_10852(ContestStatManager.fullStatLine(state, stat));
        }
        ContestEffect aura = ContestEffect.selected(state);
        // A null Pokémon counts as having no bracelet, so the grey "no bracelet" line is shown.
        boolean bracelet = pokemon != null && FriendshipBraceletLogic.hasBracelet(pokemon);
        // Fills the maxed-summary translation with three arguments in order: the maxed count, the
        // current total and TOTAL_MAX_VALUE (1275).
        text.method_10852(class_2561.method_43470("\n"))
                .method_10852(class_2561.method_43469("tooltip.companion_bonds.contest.maxed",
                        ContestStatManager.maxedCount(state), ContestStatManager.total(state), ContestStat.TOTAL_MAX_VALUE)
                        .method_27692(class_124.field_1080))
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(class_2561.method_43469("tooltip.companion_bonds.contest.aura", aura.symbol + " " + aura.displayName)
                        .method_27692(aura.color))
                .method_10852(class_2561.method_43470("\n"))
                .method_10852(class_2561.method_43471(bracelet ? "tooltip.companion_bonds.contest.bracelet" : "tooltip.companion_bonds.contest.no_bracelet")
                        .method_27692(bracelet ? class_124.field_1076 : class_124.field_1080));
        return text;
    }
}
