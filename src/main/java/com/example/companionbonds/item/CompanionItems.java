/*
 * Registers the mod's four items in the item registry under the mod namespace and keeps static
 * references to them for later checks. The fields stay null until register() runs. Because of
 * that, the two item checks return false before registration. shinyCrownStack reads SHINY_CROWN as
 * register() set it.
 */
package com.example.companionbonds.item;

import com.example.companionbonds.CompanionBonds;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

public final class CompanionItems {
    public static class_1792 SHINY_LEAF;
    public static class_1792 SHINY_CROWN;
    public static class_1792 FRIENDSHIP_BRACELET;
    public static class_1792 CONTEST_JOURNAL;

    private CompanionItems() {
    }

    public static void register() {
        SHINY_LEAF = register("shiny_leaf", new ShinyLeafItem(new class_1792.class_1793()));
        SHINY_CROWN = register("shiny_crown", new class_1792(new class_1792.class_1793().method_7889(1)));
        FRIENDSHIP_BRACELET = register("friendship_bracelet", new class_1792(new class_1792.class_1793().method_7889(1)));
        CONTEST_JOURNAL = register("contest_journal", new ContestJournalItem(new class_1792.class_1793().method_7889(1)));
    }

    private static class_1792 register(String id, class_1792 item) {
        // Registers under the namespaced id and returns the same item instance, so each static
        // field holds the registered object.
        return class_2378.method_10230(class_7923.field_41178, CompanionBonds.id(id), item);
    }

    /**
     * Returns false before registration, for a null stack, or for a stack of any other item. The
     * same rule applies to the bracelet check below.
     */
    public static boolean isShinyLeafItem(class_1799 stack) {
        return SHINY_LEAF != null && stack != null && stack.method_31574(SHINY_LEAF);
    }

    public static boolean isFriendshipBraceletItem(class_1799 stack) {
        return FRIENDSHIP_BRACELET != null && stack != null && stack.method_31574(FRIENDSHIP_BRACELET);
    }

    public static class_1799 shinyCrownStack() {
        return new class_1799(SHINY_CROWN);
    }
}
