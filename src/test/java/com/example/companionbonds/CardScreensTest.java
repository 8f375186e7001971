/*
 * Opens the trainer card and Shiny Leaf certificate screens from commands and reads the payload
 * each screen received, checking the values the server filled in and that the arrow clicks request
 * the next slot.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.companionbonds.client.ShinyLeafCertificateScreen;
import com.example.companionbonds.client.TrainerCardScreen;
import com.example.companionbonds.network.OpenShinyLeafCertificatePayload;
import com.example.companionbonds.network.OpenTrainerCardScreenPayload;

import java.lang.reflect.Field;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CardScreensTest {
    @BeforeAll
    static void party() {
        // Two Eevee plus Onix give a dex count of 2, and 1250 ticks, 62.5 seconds at 20 ticks a
        // second, make the one played minute the card shows.
        Game.run("pokegive onix", "pokegive eevee", "pokegive eevee", "sendout 1", "tick 1250");
    }

    /**
     * Fails unless the given screen class is open, then reads its private payload field by
     * reflection to get the data the server sent.
     */
    static Object shown(Class<?> screen) throws Exception {
        assertInstanceOf(screen, Main.client.field_1755);
        Field f = screen.getDeclaredField("payload");
        f.setAccessible(true);
        return f.get(Main.client.field_1755);
    }

    @Test
    void trainerCardShowsRealValuesAndArrowsMoveToNextSlot() throws Exception {
        Game.run("/trainercard");
        var card = (OpenTrainerCardScreenPayload) shown(TrainerCardScreen.class);
        assertEquals(1, card.slot());
        assertEquals("Player", card.playerName());
        assertEquals(2, card.dexCount());
        assertEquals(1, card.playMinutes());
        assertEquals("Onix", card.pokemonName());
        // 160,188 is the next-slot arrow and 100,188 the previous one, taking the card from Onix
        // to Eevee and back to slot 1.
        Game.run("click 160 188");
        card = (OpenTrainerCardScreenPayload) shown(TrainerCardScreen.class);
        assertEquals(2, card.slot());
        assertEquals("Eevee", card.pokemonName());
        Game.run("click 100 188");
        assertEquals(1, ((OpenTrainerCardScreenPayload) shown(TrainerCardScreen.class)).slot());
    }

    @Test
    void certificateNeedsACrownAndArrowsMoveToNextSlot() throws Exception {
        // Key code 256 is Escape, closing any open screen; slot 2 lacks a crown, so the command
        // answers in chat and no certificate opens.
        String out = Game.run("press 256", "/leafcertificate 2");
        assertTrue(out.contains("Eevee has not earned a Shiny Leaf Crown yet") && out.contains("Missing"), out);
        assertFalse(Main.client.field_1755 instanceof ShinyLeafCertificateScreen);
        // Five shiny leaves used on the slot-1 partner earn Onix the crown, so the certificate
        // opens with no slot given.
        Game.run("give companion_bonds:shiny_leaf 5", "interact 1", "interact 1", "interact 1", "interact 1", "interact 1", "/leafcertificate");
        var cert = (OpenShinyLeafCertificatePayload) shown(ShinyLeafCertificateScreen.class);
        assertEquals(1, cert.slot());
        assertEquals("Onix", cert.pokemonName());
        assertTrue(cert.shinyCrown());
        // The arrow moves on to Eevee, whose missing crown gives the chat refusal again.
        out = Game.run("click 123 204");
        assertTrue(out.contains("Eevee has not earned a Shiny Leaf Crown yet"), out);
    }
}
