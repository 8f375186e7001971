/*
 * Defines the contest aura effects a Pokémon can show, each carrying a lookup id, display text,
 * symbol, chat color, accent color and, for the five stat auras, the ContestStat it belongs to. A
 * stat aura unlocks once ContestStatManager reports that stat at 255. The MASTER aura unlocks when
 * every stat is maxed or the companion master ribbon flag is set. fromString turns player or
 * stored text into an effect, and selected validates the stored choice against unlock rules.
 * Whenever the choice is missing, unknown, AUTO or still locked, auto picks the effect from the
 * Pokémon's progress instead.
 */
package com.example.companionbonds.contest;

import com.example.companionbonds.data.PokemonBondState;

import java.util.Locale;

import net.minecraft.class_124;

/**
 * Contest-stat aura effects available to a Pokémon.
 *
 * The selected effect is stored per Pokémon in PokemonBondState#selectedContestEffect.
 */
public enum ContestEffect {
    /**
     * AUTO, NONE and MASTER carry a null stat, so the loops in auto and the stat branch of
     * isUnlocked only ever pick or test the five stat auras.
     */
    AUTO("auto",      "Auto",                 "✦",  class_124.field_1068, 0xF8F8FF, null),
    NONE("none",      "None",                 "○",  class_124.field_1080, 0x9AA0A6, null),
    COOL("cool",      "Cool Aura",            "✦",  class_124.field_1061, ContestStat.COOL.accentColor,   ContestStat.COOL),
    BEAUTY("beauty",  "Beauty Aura",          "✧",  class_124.field_1078, ContestStat.BEAUTY.accentColor, ContestStat.BEAUTY),
    CUTE("cute",      "Cute Aura",            "♥",  class_124.field_1076, ContestStat.CUTE.accentColor,   ContestStat.CUTE),
    SMART("smart",    "Smart Aura",           "◆",  class_124.field_1060, ContestStat.SMART.accentColor,  ContestStat.SMART),
    TOUGH("tough",    "Tough Aura",           "⬢",  class_124.field_1065, ContestStat.TOUGH.accentColor,  ContestStat.TOUGH),
    MASTER("master",  "Contest Master Aura",  "★",  class_124.field_1065, 0xFFE680,       null);

    public final String id;
    public final String displayName;
    public final String symbol;
    public final class_124 color;
    public final int accentColor;
    public final ContestStat stat;

    ContestEffect(String id, String displayName, String symbol, class_124 color, int accentColor, ContestStat stat) {
        this.id = id;
        this.displayName = displayName;
        this.symbol = symbol;
        this.color = color;
        this.accentColor = accentColor;
        this.stat = stat;
    }

    /**
     * AUTO and NONE answer true even for a null state, while every other effect answers false
     * without state.
     */
    public boolean isUnlocked(PokemonBondState state) {
        if (this == AUTO || this == NONE) return true;
        if (state == null) return false;
        if (this == MASTER) return ContestStatManager.allMaxed(state) || state.companionMasterRibbon;
        return stat != null && ContestStatManager.isMaxed(state, stat);
    }

    /**
     * Returns AUTO for null or blank text, and null for anything unrecognised, including the bond,
     * partner and friendship words. Matching runs after lowercasing and trimming, against the id,
     * the enum name, or the display name with spaces turned into underscores. So "Cool_Aura"
     * matches COOL through "cool_aura", but "cool aura" with a space matches nothing.
     */
    public static ContestEffect fromString(String raw) {
        if (raw == null || raw.isBlank()) return AUTO;
        String key = raw.toLowerCase(Locale.ROOT).trim();
        if (key.equals("clear") || key.equals("off") || key.equals("disable")) return NONE;
        if (key.equals("companion") || key.equals("companion_master") || key.equals("all") || key.equals("contest_master")) return MASTER;
        if (key.equals("bond") || key.equals("partner") || key.equals("friendship")) return null;
        for (ContestEffect effect : values()) {
            if (effect.id.equals(key) || effect.name().equalsIgnoreCase(key) || effect.displayName.toLowerCase(Locale.ROOT).replace(" ", "_").equals(key)) {
                return effect;
            }
        }
        return null;
    }

    /**
     * Never returns null: unrecognised text becomes AUTO. Unlike selected, it does not check
     * whether the effect is unlocked.
     */
    public static ContestEffect selectedEffectFromId(String raw) {
        ContestEffect effect = fromString(raw);
        return effect == null ? AUTO : effect;
    }

    /**
     * Example: a stored "beauty" while contestBeauty is 200 fails isUnlocked, so the result comes
     * from auto rather than BEAUTY.
     */
    public static ContestEffect selected(PokemonBondState state) {
        ContestEffect requested = fromString(state == null ? null : state.selectedContestEffect);
        if (requested == null || requested == AUTO) return auto(state);
        if (!requested.isUnlocked(state)) return auto(state);
        return requested;
    }

    /**
     * Priority order: MASTER if unlocked, then the stat whose id ends the active ribbon id, then
     * the first stat the Pokémon maxed, then any unlocked stat aura, else NONE.
     */
    public static ContestEffect auto(PokemonBondState state) {
        if (state == null) return NONE;
        if (MASTER.isUnlocked(state)) return MASTER;
        if (state.activeContestRibbonId != null) {
            for (ContestEffect effect : values()) {
                // The ribbon id must end in a colon plus the stat id, for example ":cute" selects
                // CUTE, and only if that aura is unlocked.
                if (effect.stat != null && state.activeContestRibbonId.endsWith(":" + effect.stat.id) && effect.isUnlocked(state)) return effect;
            }
        }
        if (state.contestFirstMaxed != null) {
            ContestStat first = ContestStat.fromString(state.contestFirstMaxed);
            if (first != null) {
                for (ContestEffect effect : values()) {
                    if (effect.stat == first && effect.isUnlocked(state)) return effect;
                }
            }
        }
        // Falls back to declaration order, so with Smart and Tough both maxed and no other hint,
        // SMART wins.
        for (ContestEffect effect : values()) {
            if (effect.stat != null && effect.isUnlocked(state)) return effect;
        }
        return NONE;
    }

    /**
     * Always starts with "auto, none". With only Cool maxed it yields "auto, none, ✦ cool"; a null
     * state lists nothing more.
     */
    public static String unlockedList(PokemonBondState state) {
        StringBuilder builder = new StringBuilder("auto, none");
        for (ContestEffect effect : values()) {
            if (effect == AUTO || effect == NONE) continue;
            if (effect.isUnlocked(state)) builder.append(", ").append(effect.symbol).append(" ").append(effect.id);
        }
        return builder.toString();
    }


    /**
     * Built from id, for example "contest.companion_bonds.effect.cool".
     */
    public String translatableKey() {
        return "contest.companion_bonds.effect." + id;
    }

    public String shortNameKey() {
        return "contest.companion_bonds.effect." + id + ".short";
    }

    /**
     * Stat auras fall back to their stat's display name rather than the longer aura name.
     */
    public String shortName() {
        return switch (this) {
            case AUTO -> "Auto";
            case NONE -> "None";
            case MASTER -> "Master";
            default -> stat == null ? displayName : stat.displayName;
        };
    }
}
