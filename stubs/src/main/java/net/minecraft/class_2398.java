// Stand-in for Minecraft's ParticleTypes (intermediary class_2398), not the game's code.
package net.minecraft;

public final class class_2398 {
    /**
     * These types are not put in any registry, unlike the game's, which registers each under its
     * id.
     */
    public static final class_2400 field_11201 = new class_2400(class_2960.method_60656("heart"));
    public static final class_2400 field_11211 = new class_2400(class_2960.method_60656("happy_villager"));
    public static final class_2400 field_11207 = new class_2400(class_2960.method_60656("end_rod"));
    public static final class_2400 field_11215 = new class_2400(class_2960.method_60656("enchant"));
    public static final class_2400 field_11224 = new class_2400(class_2960.method_60656("note"));
    public static final class_2400 field_11240 = new class_2400(class_2960.method_60656("flame"));
    public static final class_2400 field_11248 = new class_2400(class_2960.method_60656("firework"));
    public static final class_2400 field_11220 = new class_2400(class_2960.method_60656("totem_of_undying"));
    public static final class_2400 field_11208 = new class_2400(class_2960.method_60656("enchanted_hit"));
    public static final class_2400 field_11205 = new class_2400(class_2960.method_60656("crit"));
    public static final class_2400 field_11204 = new class_2400(class_2960.method_60656("cloud"));
    public static final class_2400 field_11251 = new class_2400(class_2960.method_60656("smoke"));
    public static final class_2396<class_2390> field_11212 = new class_2396<>(class_2960.method_60656("dust"));
    public static final class_2400 field_11231 = new class_2400(class_2960.method_60656("angry_villager"));
}
