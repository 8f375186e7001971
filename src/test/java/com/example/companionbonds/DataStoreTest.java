/*
 * Checks that partner records in CompanionBonds.DATA persist across a server stop and start, that
 * a forced gift reaches the inventory, and that an unreadable data file is moved aside. Order
 * matters: test 1 boots and fills the store, test 2 adds a second partner in slot 2, and test 3
 * ends with the server started again so later work has a running server.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.data.PendingGift;
import com.google.gson.Gson;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DataStoreTest {
    /**
     * Gives and sends out a species, assuming it lands in the given 1-based slot, and returns it
     * by its 0-based index.
     */
    private static Pokemon give(int slot, String species) {
        Game.run("pokegive " + species, "sendout " + slot);
        return Cobblemon.INSTANCE.getStorage().getParty(Main.player).get(slot - 1);
    }

    @Test
    @Order(1)
    void partnerRecordsSurviveStopAndNewStart() {
        Game.boot();
        // A chance of 1.0 with no friendship floor makes the sneak interact below find a leaf
        // every time.
        CompanionBonds.CONFIG.shinyLeaves.chancePerRoll = 1.0;
        CompanionBonds.CONFIG.shinyLeaves.minimumFriendshipPercent = 0;
        Pokemon pikachu = give(1, "pikachu");
        Game.run("biome minecraft:desert", "walk 300", "give air", "interact 1 sneak");
        var state = CompanionBonds.DATA.pokemon(pikachu.getUuid());
        assertTrue(state.shinyLeavesFound == 1 && state.contestTough > 0 && state.walkingGainToday > 0, new Gson().toJson(state));
        // The JSON taken before the restart is compared with the JSON taken after it, so the store
        // must come back with equal content, while assertNotSame shows that start loaded a new
        // store object.
        String before = new Gson().toJson(CompanionBonds.DATA);
        var old = CompanionBonds.DATA;
        Main.server.stop();
        Main.server.start();
        assertNotSame(old, CompanionBonds.DATA);
        assertEquals(before, new Gson().toJson(CompanionBonds.DATA));
    }

    @Test
    @Order(2)
    void forcedGiftIsAcceptedIntoInventory() {
        Pokemon eevee = give(2, "eevee");
        Game.run("op 2", "/companion gift 2");
        PendingGift gift = CompanionBonds.DATA.pokemon(eevee.getUuid()).pendingGift;
        assertNotNull(gift);
        Game.run("give air", "interact 2");
        // Inventory stacks print as the count, a space and the item id, so the gift's fields
        // rebuild that text for the match.
        assertTrue(Main.player.method_31548().field_7547.stream().anyMatch(s -> s.toString().equals(gift.count + " " + gift.item)));
    }

    @Test
    @Order(3)
    void unreadableDataFileIsKeptAsideNotOverwritten() throws Exception {
        Main.server.stop();
        Path file = Game.dir.resolve("world/perfect_partners_data.json");
        // The truncated JSON is checked only after a start and a stop, so the stop's save must not
        // have destroyed the unreadable text, which is expected in the .broken sibling file.
        Files.writeString(file, "{\"pokemonStates\": {");
        Main.server.start();
        Main.server.stop();
        assertEquals("{\"pokemonStates\": {", Files.readString(file.resolveSibling("perfect_partners_data.json.broken")));
        // Started again so the game keeps a running server afterwards.
        Main.server.start();
    }
}
