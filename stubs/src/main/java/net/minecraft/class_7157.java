// Stand-in for Minecraft's CommandRegistryAccess (intermediary class_7157), not the game's code.
package net.minecraft;

public interface class_7157 {
}
