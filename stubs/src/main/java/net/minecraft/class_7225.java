// Stand-in for Minecraft's RegistryWrapper (intermediary class_7225), not the game's code.
package net.minecraft;

public interface class_7225<T> {
    interface class_7874 {
    }
}
