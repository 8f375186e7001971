/*
 * Checks the mod's start and stop hooks: after boot the config file exists and /contest help
 * prints a usage line. Stopping the server writes the partner data file, which contains the first
 * stored UUID, and CompanionDataStore.load reads it back with the same number of records.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ModStartTest {
    @Test
    void startWritesConfigAndStopSavesPartnerRecords() throws Exception {
        String out = Game.run("pokegive pikachu", "sendout 1", "walk 100", "/contest help");
        assertTrue(Files.exists(Game.dir.resolve("config/perfect_partners.json")));
        assertTrue(out.contains("/contest"), out);
        net.minecraft.client.main.Main.server.stop();
        String saved = Files.readString(Game.dir.resolve("world/perfect_partners_data.json"));
        assertTrue(saved.contains(CompanionBonds.DATA.pokemonStates.keySet().iterator().next().toString()), saved);
        assertEquals(CompanionBonds.DATA.pokemonStates.size(), com.example.companionbonds.data.CompanionDataStore.load(net.minecraft.client.main.Main.server).pokemonStates.size());
    }
}
