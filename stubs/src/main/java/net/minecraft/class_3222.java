// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222), not the game's code.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244(this);
    private final class_3442 statHandler = new class_3442();
    private int permissionLevel;
    private class_2985 advancementTracker;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    public class_2338 method_26280() {
        return new class_2338(0, 64, 0);
    }

    public class_5321<class_1937> method_26281() {
        return class_1937.field_25179;
    }

    public void setPermissionLevel(int level) {
        permissionLevel = level;
    }

    /**
     * The level comes from setPermissionLevel in this stub, while the game reads a player's
     * permission level from the server's operator list.
     */
    @Override
    public int method_5691() {
        return permissionLevel;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        statHandler.tickPlayTime();
    }

    public class_3442 method_14248() {
        return statHandler;
    }

    public class_2985 method_14236() {
        if (advancementTracker == null) advancementTracker = new class_2985(this);
        return advancementTracker;
    }
}
