// Stand-in for Cobblemon's PokemonStoreManager, not Cobblemon's code.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();

    public PlayerPartyStore getParty(class_3222 player) {
        return parties.computeIfAbsent(player.method_5667(), PlayerPartyStore::new).observe(player);
    }

    /**
     * This stub keeps every party in one map saved to and loaded from a single JSON file, unlike
     * Cobblemon, which stores parties through registered storage factories.
     */
    public void load(Path file) throws IOException {
        parties.clear();
        if (!Files.exists(file)) return;
        JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet().forEach(entry -> {
            PlayerPartyStore party = new PlayerPartyStore(UUID.fromString(entry.getKey()));
            entry.getValue().getAsJsonArray().forEach(json -> party.add(Pokemon.loadFromJSON(json.getAsJsonObject())));
            parties.put(party.getPlayerUUID(), party);
        });
    }

    public void save(Path file) throws IOException {
        JsonObject root = new JsonObject();
        parties.forEach((player, party) -> {
            JsonArray list = new JsonArray();
            party.forEach(pokemon -> list.add(pokemon.saveToJSON()));
            root.add(player.toString(), list);
        });
        Files.createDirectories(file.getParent());
        Files.writeString(file, root.toString());
    }
}
