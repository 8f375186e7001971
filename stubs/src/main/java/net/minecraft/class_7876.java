// Stand-in for Minecraft's RegistryEntryOwner (intermediary class_7876), not the game's code.
package net.minecraft;

public interface class_7876<T> {
}
