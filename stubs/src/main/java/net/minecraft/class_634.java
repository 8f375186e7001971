// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634), not the game's code.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_634 {
    private final class_310 client;
    private final GameProfile profile;

    public class_634(class_310 client, GameProfile profile) {
        this.client = client;
        this.profile = profile;
    }

    public GameProfile method_2879() {
        return profile;
    }

    /**
     * Runs directly on the host server in this stub; the game sends a packet.
     */
    public void method_45730(String command) {
        class_3222 player = client.getHostServer().method_3760().method_14602(profile.getId());
        if (player != null) client.getHostServer().method_3734().method_44252(player.method_5671(), command);
    }
}
