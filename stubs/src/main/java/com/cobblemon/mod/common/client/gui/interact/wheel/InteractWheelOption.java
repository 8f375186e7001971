// Stand-in for Cobblemon's InteractWheelOption, not Cobblemon's code.
package com.cobblemon.mod.common.client.gui.interact.wheel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.minecraft.class_2960;

import org.joml.Vector3f;

public class InteractWheelOption {
    private final class_2960 iconResource;
    private final boolean enabled;
    private final String tooltipText;
    private final Function0<Unit> onPress;

    /**
     * The secondaryIconResource and colour arguments are dropped here with no getters, unlike
     * Cobblemon's option, which keeps both.
     */
    public InteractWheelOption(class_2960 iconResource, class_2960 secondaryIconResource, boolean enabled, String tooltipText,
                               Function0<Vector3f> colour, Function0<Unit> onPress) {
        this.iconResource = iconResource;
        this.enabled = enabled;
        this.tooltipText = tooltipText;
        this.onPress = onPress;
    }

    public class_2960 getIconResource() {
        return iconResource;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getTooltipText() {
        return tooltipText;
    }

    public Function0<Unit> getOnPress() {
        return onPress;
    }
}
