/*
 * Keeps per-Pokémon and per-player bond records in two UUID-keyed maps and writes the whole object
 * to one pretty-printed JSON file in the world save folder through Gson. load builds a store from
 * that file, or a new empty one, pokemon and player hand out entries that callers edit in place,
 * and save writes both maps back.
 */
package com.example.companionbonds.data;

import com.example.companionbonds.CompanionBonds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public final class CompanionDataStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    public final Map<UUID, PokemonBondState> pokemonStates = new LinkedHashMap<>();
    public final Map<UUID, PlayerBondState> playerStates = new LinkedHashMap<>();

    /**
     * Creates and keeps an empty state the first time a UUID is asked for, so edits made to the
     * returned object are part of the next save.
     */
    public PokemonBondState pokemon(UUID uuid) {
        return pokemonStates.computeIfAbsent(uuid, key -> new PokemonBondState());
    }

    public PlayerBondState player(UUID uuid) {
        return playerStates.computeIfAbsent(uuid, key -> new PlayerBondState());
    }

    public static CompanionDataStore load(MinecraftServer server) {
        Path path = file(server);
        if (!Files.exists(path)) return new CompanionDataStore();
        try (Reader reader = Files.newBufferedReader(path)) {
            CompanionDataStore loaded = GSON.fromJson(reader, CompanionDataStore.class);
            // Gson yields null for an empty file, which falls through to a new empty store without
            // renaming anything.
            if (loaded != null) return loaded;
        } catch (Exception ex) {
            // A read or parse failure renames the file with a .broken suffix, replacing any
            // earlier one, so the next save cannot write over the unreadable data; if the rename
            // fails too, loading ends with an exception.
            Path kept = path.resolveSibling(path.getFileName() + ".broken");
            CompanionBonds.LOGGER.error("Could not read {}, keeping it as {} and starting with empty partner records", path, kept, ex);
            try {
                Files.move(path, kept, StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception moveEx) {
                throw new IllegalStateException("Could not keep unreadable " + path, moveEx);
            }
        }
        return new CompanionDataStore();
    }

    public void save(MinecraftServer server) {
        Path path = file(server);
        try {
            if (path.getParent() != null) Files.createDirectories(path.getParent());
            // The file is rewritten whole each time; a failure is only logged, so the in-memory
            // maps are kept and a later save writes them again.
            Files.writeString(path, GSON.toJson(this));
        } catch (Exception ex) {
            CompanionBonds.LOGGER.error("Failed to save {}", path, ex);
        }
    }

    private static Path file(MinecraftServer server) {
        return server.method_27050(class_5218.field_24188).resolve("perfect_partners_data.json");
    }
}
