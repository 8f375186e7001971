// Stand-in for Minecraft's MinecraftServer (net.minecraft.server.MinecraftServer), not the game's code.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

/**
 * Start, stop and tick here just fire the Fabric lifecycle and tick events, count ticks and tick
 * one world, with none of the game server's loading, saving or networking.
 */
public class MinecraftServer implements Executor {
    private final Path runDir;
    private final class_3218 overworld = new class_3218(this);
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170();
    private class_2989 advancementLoader;
    private int ticks;

    public MinecraftServer(Path runDir) {
        this.runDir = runDir;
    }

    public void start() {
        CommandRegistrationCallback.EVENT.invoker().register(commandManager.method_9235(), null, class_2170.class_5364.field_25420);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
    }

    public void tick() {
        ticks++;
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public class_3222 joinPlayer(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 player = new class_3222(this, overworld, new GameProfile(uuid, name));
        player.method_5814(0, 64, 0);
        overworld.method_8649(player);
        playerManager.addPlayer(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, this);
        return player;
    }

    /**
     * Runs the task at once on the calling thread, unlike the game's server, which queues tasks
     * from other threads to run on its own thread.
     */
    @Override
    public void execute(Runnable task) {
        task.run();
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public class_2168 method_3739() {
        return new class_2168(this, overworld, null, 4);
    }

    public Path method_27050(class_5218 path) {
        return runDir.resolve("world").resolve(path.method_27423()).normalize();
    }

    public class_2989 method_3851() {
        if (advancementLoader == null) advancementLoader = new class_2989();
        return advancementLoader;
    }

    public int method_3780() {
        return ticks;
    }
}
