// Stand-in for Minecraft's Stat (intermediary class_3445), not the game's code.
package net.minecraft;

public final class class_3445<T> {
}
