package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.companionbonds.client.ContestStatsScreen;
import com.example.companionbonds.client.JournalGuideScreen;
import com.example.companionbonds.item.CompanionItems;

import java.nio.file.Files;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class JournalTest {
    @Test
    void firstJoinGivesJournalOnceUseOpensTrackerSneakUseTheGuide() throws Exception {
        Game.boot();
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(Main.player.field_13987, null, Main.server);
        assertEquals(1, Main.player.method_31548().field_7547.stream().filter(s -> s.method_31574(CompanionItems.CONTEST_JOURNAL)).count());
        Game.run("pokegive pikachu", "use");
        assertInstanceOf(ContestStatsScreen.class, Main.client.field_1755);
        Game.run("use sneak", "screenshot " + Game.dir.resolve("guide.png"));
        assertInstanceOf(JournalGuideScreen.class, Main.client.field_1755);
        assertTrue(Files.size(Game.dir.resolve("guide.png")) > 0);
    }
}
