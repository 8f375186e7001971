// Stand-in for Fabric Loader's FabricLoader, not Fabric Loader's code.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private static final Set<String> LOADED = Set.of("minecraft", "fabricloader", "fabric-api", "cobblemon", "companion_bonds");

    private Path gameDir = Path.of(".").toAbsolutePath().normalize();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public static void setGameDir(Path dir) {
        INSTANCE.gameDir = dir.toAbsolutePath().normalize();
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }

    /**
     * Answers from a fixed list of ids rather than from the mods actually present, as Fabric
     * Loader does.
     */
    public boolean isModLoaded(String id) {
        return LOADED.contains(id);
    }
}
