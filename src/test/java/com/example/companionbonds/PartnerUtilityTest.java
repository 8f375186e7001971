/*
 * Checks abilities tied to the partner's species: a Charmander cooks raw food after a delay, a
 * Geodude can dig up extra ore, and a Machop strikes back at an attacker once per cooldown.
 * partner makes the given species the only one sent out, and count sums an item across the
 * inventory stacks.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.class_1799;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class PartnerUtilityTest {
    // Recalls every partner, then gives and sends out the species alone; returns its party slot.
    static int partner(String species) {
        // Boots first, so the party exists before the loop recalls anything.
        Game.boot();
        for (Pokemon p : Cobblemon.INSTANCE.getStorage().getParty(Main.player)) if (p != null && p.getEntity() != null) p.recall();
        Game.run("pokegive " + species);
        // The first empty 0-based index is one past the new Pokemon's index, so it equals that
        // Pokemon's 1-based slot; for example, with two Pokemon index 2 is empty and slot 2 is the
        // new one.
        int slot = 0;
        while (Cobblemon.INSTANCE.getStorage().getParty(Main.player).get(slot) != null) slot++;
        Game.run("sendout " + slot);
        return slot;
    }

    static int count(String item) {
        int n = 0;
        // A stack prints as its count, a space and the id, so matching on the space and id picks
        // out exactly that item, and method_7947 supplies each matching stack's count to the sum.
        for (class_1799 s : Main.player.method_31548().field_7547) if (s.toString().endsWith(" " + item)) n += s.method_7947();
        return n;
    }

    @Test
    void fireTypePartnerCooksRawFoodLater() {
        int slot = partner("charmander");
        // One beef is taken, leaving 2 in hand; after 90 ticks there is no cooked beef yet, and 20
        // more ticks finish it.
        String out = Game.run("give minecraft:beef 3", "interact " + slot, "tick 90");
        assertTrue(out.contains("Charmander takes the Beef and starts cooking"), out);
        assertEquals(2, Main.player.method_6047().method_7947());
        assertEquals(0, count("minecraft:cooked_beef"));
        out = Game.run("tick 20");
        assertTrue(out.contains("Charmander finished cooking: here is your Cooked Beef!"), out);
        assertEquals(1, count("minecraft:cooked_beef"));
        // Interacting with a Pikachu partner takes no beef, so 2 remain.
        out = Game.run("interact " + partner("pikachu"));
        assertFalse(out.contains("cooking"), out);
        assertEquals(2, count("minecraft:beef"));
    }

    @Test
    void rockPartnerDigsUpExtraOre() {
        partner("geodude");
        // Forty breaks give the extra-ore chance many tries to show up.
        String[] breaks = new String[40];
        java.util.Arrays.fill(breaks, "break minecraft:iron_ore");
        String out = Game.run(breaks);
        assertTrue(out.contains("Geodude dug up an extra Raw Iron for you!"), out);
        assertTrue(count("minecraft:raw_iron") >= 1);
    }

    @Test
    void partnerStrikesBackOncePerCooldown() {
        partner("machop");
        // The first hit triggers a strike that leaves the zombie at 16; a second hit within the
        // cooldown brings no strike and the report shows 20.
        String out = Game.run("hurt zombie 4");
        assertTrue(out.contains("Machop leaps to your defense and strikes Zombie!") && out.contains("zombie health 16.0"), out);
        out = Game.run("hurt zombie 4");
        assertTrue(out.contains("zombie health 20.0") && !out.contains("leaps"), out);
    }
}
