// Stand-in for Minecraft's Items (intermediary class_1802), not the game's code.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = register("air");

    static {
        // Registers only these items plus air, each with default settings, while the game's item
        // list registers every item with its own settings, such as food.
        for (String id : ("apple bread cookie sweet_berries glow_berries honey_bottle carrot golden_carrot potato baked_potato beetroot " +
            "melon_slice pumpkin_pie golden_apple mushroom_stew beef cooked_beef porkchop cooked_porkchop chicken " +
            "cooked_chicken mutton cooked_mutton rabbit cooked_rabbit cod cooked_cod salmon cooked_salmon tropical_fish " +
            "pufferfish kelp dried_kelp diamond emerald coal charcoal raw_iron raw_gold raw_copper iron_ingot gold_ingot " +
            "copper_ingot iron_nugget gold_nugget lapis_lazuli redstone quartz amethyst_shard flint clay_ball brick " +
            "netherite_scrap feather string bone bone_meal stick leather slime_ball ender_pearl blaze_powder blaze_rod " +
            "magma_cream snowball prismarine_shard prismarine_crystals nautilus_shell heart_of_the_sea glowstone_dust " +
            "gunpowder spider_eye rotten_flesh phantom_membrane honeycomb sugar wheat wheat_seeds egg ink_sac glow_ink_sac " +
            "paper book name_tag fermented_spider_eye experience_bottle glass_bottle rabbit_foot turtle_scute echo_shard nether_star ghast_tear " +
            "fire_charge").split(" ")) {
            register(id);
        }
    }

    private static class_1792 register(String id) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), new class_1792(new class_1792.class_1793()));
    }
}
