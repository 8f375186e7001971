// Stand-in for Minecraft's Blocks (intermediary class_2246), not the game's code.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = register("air");
    public static final class_2248 field_10219 = register("grass_block");
    public static final class_2248 field_10479 = register("short_grass");
    public static final class_2248 field_10566 = register("dirt");
    public static final class_2248 field_10340 = register("stone");
    public static final class_2248 field_9980 = register("crafting_table");
    public static final class_2248 field_10485 = register("enchanting_table");
    public static final class_2248 field_10535 = register("anvil");
    public static final class_2248 field_10105 = register("chipped_anvil");
    public static final class_2248 field_10414 = register("damaged_anvil");
    public static final class_2248 field_16328 = register("barrel");
    public static final class_2248 field_16333 = register("blast_furnace");
    public static final class_2248 field_10333 = register("brewing_stand");
    public static final class_2248 field_16336 = register("cartography_table");
    public static final class_2248 field_10593 = register("cauldron");
    public static final class_2248 field_17563 = register("composter");
    public static final class_2248 field_16331 = register("fletching_table");
    public static final class_2248 field_16337 = register("grindstone");
    public static final class_2248 field_16330 = register("lectern");
    public static final class_2248 field_10083 = register("loom");
    public static final class_2248 field_16329 = register("smithing_table");
    public static final class_2248 field_16334 = register("smoker");
    public static final class_2248 field_16335 = register("stonecutter");
    public static final class_2248 field_10181 = register("furnace");

    static {
        // These ids are registered but get no field here, while the game's Blocks holds a constant
        // for each.
        for (String id : ("sand red_sand gravel cobblestone deepslate granite diorite andesite bedrock clay snow_block ice blue_ice rail torch " +
            "oak_log oak_planks oak_leaves dandelion poppy cactus sugar_cane pumpkin melon chest coal_ore iron_ore " +
            "copper_ore gold_ore redstone_ore emerald_ore lapis_ore diamond_ore deepslate_coal_ore deepslate_iron_ore " +
            "deepslate_copper_ore deepslate_gold_ore deepslate_redstone_ore deepslate_emerald_ore deepslate_lapis_ore " +
            "deepslate_diamond_ore nether_gold_ore nether_quartz_ore").split(" ")) {
            register(id);
        }
    }

    private static class_2248 register(String id) {
        class_2960 identifier = class_2960.method_60656(id);
        class_2248 block = class_2378.method_10230(class_7923.field_41175, identifier, new class_2248());
        if (!id.equals("air")) {
            // Every block but air gets a plain item with default settings under the same id; the
            // game registers block items separately, including one for air.
            class_2378.method_10230(class_7923.field_41178, identifier, new class_1792(new class_1792.class_1793()));
        }
        return block;
    }
}
