// Stand-in for Minecraft's Biome (intermediary class_1959), not the game's code.
package net.minecraft;

public final class class_1959 {
}
