/*
 * Defines the five contest stats, each carrying a lookup id, a display name, a symbol, a chat
 * formatting value and an RGB accent colour. fromString turns user text back into a stat by
 * matching either the lowercase id or the symbol.
 */
package com.example.companionbonds.contest;

import java.util.Locale;

import net.minecraft.class_124;

/** The five Contest stats a partner can grow (0..255 each). */
public enum ContestStat {
    COOL("cool", "Cool", "✦", class_124.field_1061, 0xFF6B6B),
    BEAUTY("beauty", "Beauty", "✧", class_124.field_1078, 0x6FA8FF),
    CUTE("cute", "Cute", "♥", class_124.field_1076, 0xFF8AD8),
    SMART("smart", "Smart", "◆", class_124.field_1060, 0x7CE38B),
    TOUGH("tough", "Tough", "⬢", class_124.field_1065, 0xFFC247);

    /**
     * The combined ceiling when every stat reaches 255: 5 × 255 = 1275.
     */
    public static final int TOTAL_MAX_VALUE = 5 * 255;

    public final String id;
    public final String displayName;
    public final String symbol;
    public final class_124 color;
    public final int accentColor;

    ContestStat(String id, String displayName, String symbol, class_124 color, int accentColor) {
        this.id = id;
        this.displayName = displayName;
        this.symbol = symbol;
        this.color = color;
        this.accentColor = accentColor;
    }

    public String translatableKey() {
        return "contest.companion_bonds.stat." + id;
    }

    /**
     * Returns null for null, blank or unmatched input, so callers must handle a null result.
     */
    public static ContestStat fromString(String raw) {
        if (raw == null || raw.isBlank()) return null;
        // Lowercasing and trimming let " COOL " resolve to COOL. The symbols contain no letters,
        // so they compare unchanged after lowercasing.
        String key = raw.toLowerCase(Locale.ROOT).trim();
        for (ContestStat stat : values()) {
            if (stat.id.equals(key) || stat.symbol.equals(key)) return stat;
        }
        return null;
    }
}
