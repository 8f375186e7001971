// Stand-in for Cobblemon's Orientation, not Cobblemon's code.
package com.cobblemon.mod.common.client.gui.interact.wheel;

public enum Orientation {
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}
