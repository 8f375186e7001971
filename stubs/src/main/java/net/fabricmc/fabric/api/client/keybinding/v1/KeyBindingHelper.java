// Stand-in for Fabric API's KeyBindingHelper, not Fabric API's code.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        // Fabric also registers the binding; this stub only returns it.
        return keyBinding;
    }
}
