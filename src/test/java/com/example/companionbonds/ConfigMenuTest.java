/*
 * Covers the config menu and CompanionConfig: menu edits gated by op level and saved to disk,
 * reloading from the file, validation and clamping in ConfigMenuSpec.apply, the menu's row format,
 * friendship tier and percent boundaries, and loading a broken or partial file.
 */
package com.example.companionbonds;

import static org.junit.jupiter.api.Assertions.*;

import com.example.companionbonds.client.ConfigMenuScreen;
import com.example.companionbonds.config.CompanionConfig;
import com.example.companionbonds.config.ConfigMenuSpec;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class ConfigMenuTest {
    @Test
    void menuIsReadOnlyThenEditableAsOpAndReloadsFromFile() throws Exception {
        // Without op, the click at 340,69 changes nothing, so petting stays enabled.
        Game.run("/companion config", "click 340 69");
        assertInstanceOf(ConfigMenuScreen.class, Main.client.field_1755);
        assertTrue(CompanionBonds.CONFIG.friendship.enablePetting);
        // At op 3 the same click turns petting off and 370,153 sets pettingRange to 4.5, and both
        // are saved to the config file.
        Game.run("op 3", "/companion config", "click 340 69", "click 370 153");
        Path file = Game.dir.resolve("config/perfect_partners.json");
        assertFalse(CompanionBonds.CONFIG.friendship.enablePetting);
        assertEquals(4.5, CompanionBonds.CONFIG.friendship.pettingRange);
        String saved = Files.readString(file);
        assertTrue(saved.contains("\"enablePetting\": false") && saved.contains("\"pettingRange\": 4.5"), saved);
        // Editing the file and running reload shows the live config is read again from disk.
        Files.writeString(file, saved.replace("\"pettingRange\": 4.5", "\"pettingRange\": 12.0"));
        assertTrue(Game.run("/companion reload").contains("config reloaded"));
        assertEquals(12.0, CompanionBonds.CONFIG.friendship.pettingRange);
    }

    @Test
    void applyRejectsBadInputAndClampsAndSerializeShowsIt() {
        CompanionBonds.CONFIG = new CompanionConfig();
        // Each pair must fail: unknown section, section without field, unknown field, non-boolean
        // text, non-number, NaN and Infinity.
        for (String[] bad : new String[][]{{"nope.x", "1"}, {"friendship", "1"}, {"friendship.nope", "1"}, {"friendship.enablePetting", "maybe"},
                {"friendship.walkingGain", "abc"}, {"friendship.pettingRange", "NaN"}, {"friendship.pettingRange", "Infinity"}}) {
            assertFalse(ConfigMenuSpec.apply(bad[0], bad[1]), bad[0] + "=" + bad[1]);
        }
        // Out-of-range values are clamped rather than refused: 5 becomes 1.0 and -3 becomes 0; 2.6
        // rounds to 3, and FALSE shows booleans ignore case.
        assertTrue(ConfigMenuSpec.apply("gifts.commonChanceAt70", "5"));
        assertTrue(ConfigMenuSpec.apply("gifts.minimumFriendshipPercent", "-3"));
        assertTrue(ConfigMenuSpec.apply("friendship.walkingGain", "2.6"));
        assertTrue(ConfigMenuSpec.apply("friendship.enablePetting", "FALSE"));
        CompanionConfig c = CompanionBonds.CONFIG;
        assertEquals(1.0, c.gifts.commonChanceAt70);
        assertEquals(0, c.gifts.minimumFriendshipPercent);
        assertEquals(3, c.friendship.walkingGain);
        assertFalse(c.friendship.enablePetting);
        String menu = ConfigMenuSpec.serialize(c);
        assertTrue(menu.contains("\ngifts.commonChanceAt70\tGifts\tCommon chance at 70\t"), menu);
        assertTrue(menu.startsWith("friendship.enablePetting\tFriendship\tEnable petting\t"), menu);
        assertEquals("false", menu.split("\n")[0].split("\t")[5]);
        // Every row has nine tab-separated fields; index 4 is the type, 5 the value, and 6 and 7
        // the bounds every default must fall within; limit -1 keeps empty trailing fields.
        for (String line : ConfigMenuSpec.serialize(new CompanionConfig()).split("\n")) {
            String[] p = line.split("\t", -1);
            assertEquals(9, p.length, line);
            if (!p[4].equals("bool")) {
                double v = Double.parseDouble(p[5]);
                assertTrue(Double.parseDouble(p[6]) <= v && v <= Double.parseDouble(p[7]), "default out of range: " + line);
            }
        }
    }

    @Test
    void friendshipPercentAndTierEdges() {
        CompanionConfig c = new CompanionConfig();
        // Friendship and expected tier on both sides of each boundary: tier 1 from 102, 2 from
        // 179, 3 from 230, and 4 only at 255.
        int[][] tiers = {{101, 0}, {102, 1}, {178, 1}, {179, 2}, {229, 2}, {230, 3}, {254, 3}, {255, 4}};
        for (int[] t : tiers) assertEquals(t[1], c.tierForFriendship(t[0]), "friendship " + t[0]);
        // The percent truncates: 101 × 100 / 255 is 39.6, giving 39, and 254 gives 99.6, so 99.
        assertEquals(39, c.friendshipPercent(101));
        assertEquals(99, c.friendshipPercent(254));
        assertEquals(100, c.friendshipPercent(255));
    }

    @Test
    void loadKeepsBrokenFileAndUsesDefaults() throws Exception {
        Path dir = Files.createTempDirectory("cfg");
        // Unparseable JSON falls back to defaults, pettingRange 4.0 and 18 type gift tables, and
        // the file keeps its bad text.
        Path broken = Files.writeString(dir.resolve("broken.json"), "{ \"friendship\": { \"pettingRange\": oops");
        CompanionConfig c = CompanionConfig.load(broken);
        assertEquals(4.0, c.friendship.pettingRange);
        assertEquals(18, c.typeGiftTables.size());
        assertTrue(Files.readString(broken).contains("oops"));
        // A partial file keeps its one value and takes every other setting from the defaults.
        Path partial = Files.writeString(dir.resolve("partial.json"), "{\"friendship\":{\"pettingRange\":7.5}}");
        CompanionConfig p = CompanionConfig.load(partial);
        assertEquals(7.5, p.friendship.pettingRange);
        assertEquals(100.0, p.gifts.blocksPerGiftRoll);
    }
}
