/*
 * Exercises the gift system on one Pikachu partner sent out in BeforeAll. BeforeEach clears any
 * pending gift, moves the last gift tick far into the past and forces both gift chances to 1.0. It
 * also replaces the electric table with an apple entry and a rare diamond entry, so the tier that
 * is reached decides which known item comes out. The tests reach the system through console lines
 * and also by calling GiftSystem.tickGiftRoll and forceGift directly.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.companionbonds.config.CompanionConfig.GiftEntry;
import com.example.companionbonds.data.PendingGift;
import com.example.companionbonds.data.PokemonBondState;
import com.example.companionbonds.system.GiftSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GiftTest {
    static Pokemon pikachu;
    static PokemonBondState state;

    @BeforeAll
    static void partner() {
        Game.run("give minecraft:air", "pokegive pikachu", "sendout 1");
        pikachu = Cobblemon.INSTANCE.getStorage().getParty(Main.player).get(0);
        state = CompanionBonds.DATA.pokemon(pikachu.getUuid());
    }

    @BeforeEach
    void reset() {
        state.pendingGift = null;
        // A last gift tick of minus one million keeps any cooldown from blocking the first roll at
        // the ticks used below.
        state.lastGiftTick = -1_000_000L;
        CompanionBonds.CONFIG.gifts.commonChanceAt70 = 1.0;
        CompanionBonds.CONFIG.gifts.betterChanceAt90 = 1.0;
        // At 20 blocks per roll, the 40-block walk below covers two roll distances.
        CompanionBonds.CONFIG.gifts.blocksPerGiftRoll = 20;
        CompanionBonds.CONFIG.typeGiftTables.put("electric", new ArrayList<>(List.of(
                new GiftEntry("minecraft:apple", 1, 2, 2, 2, null),
                new GiftEntry("minecraft:diamond", 1000000, 1, 1, 3, "rare"))));
    }

    @Test
    void walkingAtSeventyPercentFindsGiftThatInteractAccepts() {
        // 180 is above 178.5, which is 70 percent of 255, so the common pool applies.
        pikachu.setFriendship(180, true);
        String out = Game.run("walk 40");
        assertTrue(state.hasPendingGift() && out.contains("[particles] minecraft:happy_villager x4"), out);
        // Fills all 36 main slots with full bone stacks, so the gift cannot be handed over and
        // must stay pending.
        for (int i = 0; i < 36; i++) Main.player.method_31548().method_5447(i, new class_1799(class_7923.field_41178.method_10223(class_2960.method_60656("bone")), 64));
        assertTrue(Game.run("wheel 1").contains("Pikachu wants to give you a gift, but your inventory is full."));
        assertTrue(state.hasPendingGift());
        for (int i = 0; i < 36; i++) Main.player.method_31548().method_5447(i, class_1799.field_8037);
        out = Game.run("interact 1");
        assertTrue(out.contains("[advancement] Player has made the advancement [A Thoughtful Gift]"), out);
        // The apple entry yields 2 apples, which land in the first slot once it is empty.
        assertEquals("2 minecraft:apple", Main.player.method_31548().method_5438(0).toString());
        assertEquals(1, state.giftsGiven);
    }

    @Test
    void giftThatOnlyPartlyFitsKeepsTheRestPending() {
        state.pendingGift = new PendingGift("minecraft:apple", 3, "common", 2);
        // Slot 0 holds 63 apples, one short of a full stack of 64, and the rest hold bone: only 1
        // of the 3 pending apples fits, so 2 stay pending.
        for (int i = 0; i < 36; i++) Main.player.method_31548().method_5447(i, new class_1799(class_7923.field_41178.method_10223(class_2960.method_60656(i == 0 ? "apple" : "bone")), i == 0 ? 63 : 64));
        assertTrue(Game.run("wheel 1").contains("inventory is full"));
        assertEquals("64 minecraft:apple/2", Main.player.method_31548().method_5438(0) + "/" + state.pendingGift.count);
        for (int i = 0; i < 36; i++) Main.player.method_31548().method_5447(i, class_1799.field_8037);
    }

    @Test
    void poolTiersCooldownsAndRarity() {
        state.giftDistanceAccumulator = 100;
        // 170 is below 178.5, so no gift is found even though the distance is there.
        pikachu.setFriendship(170, true);
        GiftSystem.tickGiftRoll(Main.player, pikachu.getEntity(), state, 1_000_000);
        assertNull(state.pendingGift);

        pikachu.setFriendship(180, true);
        GiftSystem.tickGiftRoll(Main.player, pikachu.getEntity(), state, 1_000_000);
        PendingGift gift = state.pendingGift;
        assertEquals("minecraft:apple/2/common/2", gift.item + "/" + gift.count + "/" + gift.rarity + "/" + gift.tier);

        state.pendingGift = null;
        state.giftDistanceAccumulator = 100;
        // 235 is above 229.5 (90 percent of 255), so the better tier applies; one tick short of
        // betterCooldownTicks after tick 1,000,000 is refused, and exactly the cooldown is
        // allowed.
        pikachu.setFriendship(235, true);
        long cooldown = CompanionBonds.CONFIG.gifts.betterCooldownTicks;
        GiftSystem.tickGiftRoll(Main.player, pikachu.getEntity(), state, 1_000_000 + cooldown - 1);
        assertNull(state.pendingGift);
        GiftSystem.tickGiftRoll(Main.player, pikachu.getEntity(), state, 1_000_000 + cooldown);
        assertEquals("minecraft:diamond/rare/3", state.pendingGift.item + "/" + state.pendingGift.rarity + "/" + state.pendingGift.tier);

        CompanionBonds.CONFIG.typeGiftTables.put("electric", new ArrayList<>());
        // With the electric table emptied, a forced tier 3 gift returns null, while tier 4 still
        // yields a cobblemon item of special or rare rarity.
        assertNull(GiftSystem.forceGift(pikachu, 3));
        PendingGift special = GiftSystem.forceGift(pikachu, 4);
        assertTrue(special.item.startsWith("cobblemon:") && List.of("special", "rare").contains(special.rarity), special.item);
        // With evolution items turned off, the tier 4 pick is expected to be a scarf; the flag is
        // set back afterwards.
        CompanionBonds.CONFIG.gifts.enableEvolutionItems = false;
        assertTrue(GiftSystem.forceGift(pikachu, 4).item.endsWith("_scarf"));
        CompanionBonds.CONFIG.gifts.enableEvolutionItems = true;
    }
}
