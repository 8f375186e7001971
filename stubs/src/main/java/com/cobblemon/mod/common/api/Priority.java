// Stand-in for Cobblemon's Priority, not Cobblemon's code.
package com.cobblemon.mod.common.api;

public enum Priority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
