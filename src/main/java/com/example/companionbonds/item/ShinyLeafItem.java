/*
 * Adds three extra tooltip lines to this item, each built from a translation key under
 * tooltip.companion_bonds.shiny_leaf and styled with class_124 formatting values.
 */
package com.example.companionbonds.item;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;

public class ShinyLeafItem extends class_1792 {
    public ShinyLeafItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // The lines are appended in this order, so the summary line shows first, then the flavor
        // line, then the full line; only the flavor line gets two formatting values.
        tooltip.add(class_2561.method_43471("tooltip.companion_bonds.shiny_leaf")
                .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("tooltip.companion_bonds.shiny_leaf.flavor")
                .method_27695(class_124.field_1063, class_124.field_1056));
        tooltip.add(class_2561.method_43471("tooltip.companion_bonds.shiny_leaf.full")
                .method_27692(class_124.field_1063));
    }
}
