// Stand-in for Minecraft's MinecraftClient (intermediary class_310), not the game's code.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Executor;
import javax.imageio.ImageIO;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_310 implements Executor {
    private static class_310 instance;

    private final MinecraftServer server;
    /**
     * The screen size is fixed at 427 by 240, whereas the game's scaled size follows the window.
     */
    private final int width = 427;
    private final int height = 240;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_239 field_1765;
    private class_634 networkHandler;

    private class_310(MinecraftServer server) {
        this.server = server;
    }

    public static class_310 create(MinecraftServer server) {
        instance = new class_310(server);
        List<class_3222> players = server.method_3760().method_14571();
        if (!players.isEmpty()) instance.attachPlayer(players.get(0));
        return instance;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public MinecraftServer getHostServer() {
        return server;
    }

    public void attachPlayer(class_3222 serverPlayer) {
        field_1687 = new class_638(server.method_30002());
        networkHandler = new class_634(this, serverPlayer.method_7334());
        field_1724 = new class_746(this, field_1687, networkHandler);
        field_1724.method_5838(serverPlayer.method_5628());
        syncPlayer(serverPlayer);
    }

    private void syncPlayer(class_3222 serverPlayer) {
        field_1724.method_5808(serverPlayer.method_23317(), serverPlayer.method_23318(), serverPlayer.method_23321(),
                serverPlayer.method_36454(), serverPlayer.method_36455());
        field_1724.method_5660(serverPlayer.method_5715());
        field_1724.method_31548().field_7545 = serverPlayer.method_31548().field_7545;
        field_1724.method_6122(class_1268.field_5808, serverPlayer.method_6047());
    }

    public void clientTick() {
        if (field_1724 != null) {
            class_3222 serverPlayer = server.method_3760().method_14602(field_1724.method_5667());
            if (serverPlayer != null) syncPlayer(serverPlayer);
        }
        if (field_1755 != null) field_1755.method_25393();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public void pressKey(int glfwKey) {
        if (field_1755 != null) {
            field_1755.method_25404(glfwKey, 0, 0);
        } else if (glfwKey >= '1' && glfwKey <= '9') {
            server.method_3760().method_14602(field_1724.method_5667()).method_31548().field_7545 = glfwKey - '1';
        } else {
            class_304.pressBound(glfwKey);
        }
    }

    public void click(int x, int y) {
        if (field_1755 == null) return;
        field_1755.method_25402(x, y, 0);
        if (field_1755 != null) field_1755.method_25406(x, y, 0);
    }

    /**
     * Draws only a flat background and the open screen, with no world or HUD, unlike the game's
     * screenshot of the full frame.
     */
    public void screenshot(Path png) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        class_332 context = new class_332(this, image);
        context.method_25294(0, 0, width, height, 0xFF6B8FB5);
        if (field_1755 != null) field_1755.method_25394(context, -1, -1, 0F);
        try {
            if (png.toAbsolutePath().getParent() != null) Files.createDirectories(png.toAbsolutePath().getParent());
            ImageIO.write(image, "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void setUseKeyDown(boolean down) {
        field_1690.field_1904.method_23481(down);
    }

    public void setCrosshairTarget(class_239 target) {
        field_1765 = target;
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, width, height);
    }

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
