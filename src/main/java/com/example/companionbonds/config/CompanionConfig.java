/*
 * Holds every tunable setting as public fields, grouped into nested section objects plus per-type
 * gift tables, and reads and writes them as pretty-printed JSON with Gson. load always returns a
 * usable config. A missing file gives defaults, which are also written out. Unreadable or empty
 * content gives defaults without touching the file. Null sections are filled from a fresh default
 * instance. friendshipPercent and tierForFriendship map a friendship value to a 0..100 percent and
 * to tiers 0..4, which line up with the minTier values in the default gift tables.
 */
package com.example.companionbonds.config;

import com.example.companionbonds.CompanionBonds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CompanionConfig {
    /**
     * HTML escaping is off, so characters such as <, >, = and & in strings are written literally
     * rather than as unicode escapes. Pretty printing keeps the file readable.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    public Friendship friendship = new Friendship();
    public Gifts gifts = new Gifts();
    public Contest contest = new Contest();
    public Visuals visuals = new Visuals();
    public Memories memories = new Memories();
    public Bracelet bracelet = new Bracelet();
    public ShinyLeaves shinyLeaves = new ShinyLeaves();
    /**
     * Built fresh for each instance, so every config, including the defaults used to fill null
     * sections, owns its own map and lists.
     */
    public Map<String, List<GiftEntry>> typeGiftTables = defaultTypeGiftTables();

    /**
     * Section fields are public, non-static and mostly boolean, int or double. ConfigMenuSpec
     * exposes exactly those kinds by reflection, so renaming a field changes both its menu key and
     * its JSON key.
     */
    public static class Friendship {
        public boolean enablePetting = true;
        public boolean enableDirectClickPetting = true;
        public boolean enablePettingWheelOption = true;
        public double pettingRange = 4.0;
        public double maxCompanionDistance = 16.0;
        public boolean enableWalkingFriendship = true;
        public double walkingBlocksPerGain = 64.0;
        public int walkingGain = 1;
        public int maxWalkingGainPerMinecraftDay = 30;
        public double minCountedPlayerBlocksPerSecond = 0.5;
        public double maxCountedPlayerBlocksPerSecond = 12.0;
        public boolean enableFollowAssist = true;
        public boolean pauseFollowAssistInBattle = true;
        public double preferredFollowDistance = 4.0;
        public boolean scaleFollowDistanceForLargePokemon = true;
        public double largePokemonFollowDistance = 6.0;
        public int pettingGain = 1;
        public int pettingCooldownTicks = 600;
        public int maxPettingGainPerMinecraftDay = 10;
    }

    public static class Gifts {
        public boolean enableGiftFinding = true;
        public boolean requireNoHeldItem = false;
        public int minimumFriendshipPercent = 70;
        public double blocksPerGiftRoll = 100.0;
        public int commonCooldownTicks = 6000;
        public int betterCooldownTicks = 4800;
        public int specialCooldownTicks = 3600;
        public double commonChanceAt70 = 0.10;
        public double betterChanceAt90 = 0.10;
        public double rareChanceAt90 = 0.03;
        public double rareChanceAt100 = 0.05;
        public double specialChanceAt100 = 0.02;
        public boolean enableMinecraftItems = true;
        public boolean enableEvolutionItems = true;
        public boolean enableCompetitionItems = true;
        public boolean enableCustomGiftItems = false;
        /**
         * Being a List, this field is skipped by ConfigMenuSpec's reflected fields.
         */
        public List<GiftEntry> customGiftItems = new ArrayList<>();
    }

    public static class Contest {
        public boolean enableContestStats = true;
        public int smartWorkstationGain = 2;
        public int beautyHealingGain = 2;
        public int coolBattleWinGain = 3;
        public int pettingCuteGain = 2;
        public double toughWalkingBlocksPerPoint = 200.0;
        public boolean showContestMilestoneMessages = true;
        public boolean enableMaxStatParticles = true;
        public int shoutCooldownTicks = 600;
        public double shoutRadiusBlocks = 48.0;
        public boolean shoutToAllPlayers = false;
    }

    public static class Visuals {
        public boolean showMessagesInActionBar = true;
        public int partnerMessageDurationTicks = 100;
    }

    public static class Memories {
        public boolean enableMemoryMoments = true;
        public int ambientMessageEveryTicks = 6000;
        public double ambientMessageChance = 0.25;
        public int battleWinFriendshipGain = 2;
        public int closeCallCooldownTicks = 12000;
        public double longJourneyBlocks = 10000.0;
        public double returnHomeDistanceBlocks = 1000.0;
    }

    public static class Bracelet {
        public boolean enableFriendshipBracelet = true;
        public boolean particles = true;
        public int idleHeartEveryTicks = 200;
        public double contestGrowthMultiplier = 1.5;
        public double friendshipGrowthMultiplier = 1.5;
    }

    public static class ShinyLeaves {
        public boolean enableShinyLeaves = true;
        public double blocksPerLeafRoll = 256.0;
        public double chancePerRoll = 0.08;
        public int minimumFriendshipPercent = 70;
        public int leavesForCrown = 5;
        public boolean giveCrownItem = true;
    }

    /**
     * The default tables fill item with a minecraft: id and use minTier 2, 3 and 4 for the common,
     * better and rare rarity strings.
     */
    public static class GiftEntry {
        public String item;
        public int weight;
        public int minCount;
        public int maxCount;
        public int minTier;
        public String rarity;

        public GiftEntry(String item, int weight, int minCount, int maxCount, int minTier, String rarity) {
            this.item = item;
            this.weight = weight;
            this.minCount = minCount;
            this.maxCount = maxCount;
            this.minTier = minTier;
            this.rarity = rarity;
        }
    }

    public int friendshipPercent(int friendship) {
        // Integer division truncates. 178 gives 69 (tier 1) while 179 gives 70 (tier 2), and only
        // 255 reaches 100 because 254 gives 99. The clamp keeps negative or above-255 input inside
        // 0..100.
        return Math.max(0, Math.min(100, friendship * 100 / 255));
    }

    public int tierForFriendship(int friendship) {
        int pct = friendshipPercent(friendship);
        // Thresholds are checked from the top down. Friendship 230 (90%) returns 3, and anything
        // under 102 (below 40%) returns 0.
        if (pct >= 100) return 4;
        if (pct >= 90) return 3;
        if (pct >= 70) return 2;
        if (pct >= 40) return 1;
        return 0;
    }

    public static CompanionConfig load(Path path) {
        // A missing file yields defaults that are also written out. A write failure is only
        // logged, and the defaults are still returned.
        if (!Files.exists(path)) {
            CompanionConfig config = new CompanionConfig();
            try {
                config.save(path);
            } catch (IOException ex) {
                CompanionBonds.LOGGER.error("Failed to write default config {}", path, ex);
            }
            return config;
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            CompanionConfig config = GSON.fromJson(reader, CompanionConfig.class);
            // Gson returns null for an empty file. Throwing here sends that case to the same
            // fallback as malformed JSON.
            if (config == null) throw new IOException("empty file");
            CompanionConfig defaults = new CompanionConfig();
            // Only null sections are replaced, each with the matching section of one fresh default
            // instance. Null values inside a section are not repaired here.
            if (config.friendship == null) config.friendship = defaults.friendship;
            if (config.gifts == null) config.gifts = defaults.gifts;
            if (config.contest == null) config.contest = defaults.contest;
            if (config.visuals == null) config.visuals = defaults.visuals;
            if (config.memories == null) config.memories = defaults.memories;
            if (config.bracelet == null) config.bracelet = defaults.bracelet;
            if (config.shinyLeaves == null) config.shinyLeaves = defaults.shinyLeaves;
            if (config.typeGiftTables == null) config.typeGiftTables = defaults.typeGiftTables;
            return config;
        } catch (Exception ex) {
            // Any failure, including malformed JSON, is logged and plain defaults are returned
            // without overwriting the file, so the unreadable file stays on disk as it was.
            CompanionBonds.LOGGER.error("Could not read {}, using default settings", path, ex);
            return new CompanionConfig();
        }
    }

    public void save(Path path) throws IOException {
        // getParent is null for a bare file name, in which case no directory is created.
        // writeString replaces any existing content.
        if (path.getParent() != null) Files.createDirectories(path.getParent());
        Files.writeString(path, GSON.toJson(this));
    }

    private static Map<String, List<GiftEntry>> defaultTypeGiftTables() {
        // LinkedHashMap keeps this insertion order in the saved JSON. Items such as feather,
        // flint, string and iron_ingot appear under several types, each as its own entry.
        Map<String, List<GiftEntry>> tables = new LinkedHashMap<>();
        table(tables, "normal", "bread", "feather", "name_tag");
        table(tables, "fire", "coal", "blaze_powder", "magma_cream");
        table(tables, "water", "cod", "prismarine_shard", "nautilus_shell");
        table(tables, "grass", "wheat_seeds", "apple", "golden_carrot");
        table(tables, "electric", "redstone", "glowstone_dust", "copper_ingot");
        table(tables, "ice", "snowball", "ice", "blue_ice");
        table(tables, "fighting", "leather", "iron_ingot", "rabbit_foot");
        table(tables, "poison", "spider_eye", "slime_ball", "fermented_spider_eye");
        table(tables, "ground", "clay_ball", "flint", "gold_nugget");
        table(tables, "flying", "feather", "string", "phantom_membrane");
        table(tables, "psychic", "lapis_lazuli", "amethyst_shard", "ender_pearl");
        table(tables, "bug", "string", "honeycomb", "honey_bottle");
        table(tables, "rock", "flint", "raw_iron", "diamond");
        table(tables, "ghost", "bone", "glow_ink_sac", "ender_pearl");
        table(tables, "dragon", "gold_nugget", "gold_ingot", "emerald");
        table(tables, "dark", "ink_sac", "coal", "emerald");
        table(tables, "steel", "iron_nugget", "iron_ingot", "diamond");
        table(tables, "fairy", "sugar", "glow_berries", "amethyst_shard");
        return tables;
    }

    /**
     * Every type gets three entries: weights 10, 6 and 2; counts 1-3, 1-2 and 1; and minTier 2, 3
     * and 4, which tierForFriendship reaches at 70%, 90% and 100%.
     */
    private static void table(Map<String, List<GiftEntry>> tables, String type, String common, String better, String rare) {
        List<GiftEntry> entries = new ArrayList<>();
        entries.add(new GiftEntry("minecraft:" + common, 10, 1, 3, 2, "common"));
        entries.add(new GiftEntry("minecraft:" + better, 6, 1, 2, 3, "better"));
        entries.add(new GiftEntry("minecraft:" + rare, 2, 1, 1, 4, "rare"));
        tables.put(type, entries);
    }
}
