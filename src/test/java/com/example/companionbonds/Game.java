/*
 * Harness that the test classes share: boot creates a temporary directory and starts the game
 * there once, and run plays console lines through Main.run while capturing what they print. dir
 * serves both as the flag that boot has run and as the root from which tests resolve config and
 * world files.
 */
package com.example.companionbonds;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

/** Boots the game stand-in once per test JVM through the console start and runs console lines, returning what they printed. */
public final class Game {
    public static Path dir;

    private Game() {}

    /**
     * synchronized together with the dir null check means only the first call boots; dir is
     * assigned before Main.boot runs.
     */
    public static synchronized void boot() {
        if (dir != null) return;
        try {
            dir = Files.createTempDirectory("perfect-partners");
            capture(() -> Main.boot(dir));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String run(String... lines) {
        boot();
        return capture(() -> {
            for (String line : lines) Main.run(line);
        });
    }

    private interface Action {
        void run() throws Exception;
    }

    /**
     * Swaps System.out for a UTF-8 buffer while the action runs and restores it in finally, even
     * on failure. It then echoes the captured text to the real output and returns it. Checked
     * exceptions are wrapped as IllegalStateException. UTF-8 keeps characters such as ✦ and —
     * intact for the assertions.
     */
    private static String capture(Action action) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            System.setOut(out);
        }
        String text = bytes.toString(StandardCharsets.UTF_8);
        out.print(text);
        return text;
    }
}
