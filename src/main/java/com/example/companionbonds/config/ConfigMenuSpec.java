/*
 * Describes the config to a menu as tab-separated text and applies single edits back to the live
 * config. Both work by reflection over the public non-static boolean, int and double fields of the
 * seven sections named in SECTIONS. serialize emits one line per field with these columns: key
 * section.field, section title, label, description, type, current value, min, max and step. apply
 * takes the same key and a text value, then parses, validates and clamps it with the same ranges.
 * Ranges come from field names and a private default CompanionConfig, so they do not shift when
 * the live config changes. apply changes CompanionBonds.CONFIG in memory only.
 */
package com.example.companionbonds.config;

import com.example.companionbonds.CompanionBonds;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class ConfigMenuSpec {
    /**
     * Only these names are reachable, because sectionOf ignores anything else, so typeGiftTables
     * cannot be edited through apply.
     */
    private static final String[][] SECTIONS = {
            {"friendship", "Friendship"}, {"gifts", "Gifts"}, {"contest", "Contest"}, {"visuals", "Visuals"},
            {"memories", "Memories"}, {"bracelet", "Bracelet"}, {"shinyLeaves", "Shiny Leaves"}};
    /**
     * Kept apart from the live config, so defaults and ranges are always computed from the initial
     * values set in CompanionConfig.
     */
    private static final CompanionConfig DEFAULTS = new CompanionConfig();

    private ConfigMenuSpec() {
    }

    public static String serialize(CompanionConfig config) {
        StringBuilder out = new StringBuilder();
        for (String[] section : SECTIONS) {
            Object values = sectionOf(config, section[0]);
            Object defaults = sectionOf(DEFAULTS, section[0]);
            for (Field field : numericAndBooleanFields(values)) {
                // A field whose get throws IllegalAccessException is left out of the output
                // without stopping the other fields.
                try {
                    String type = typeOf(field);
                    double[] range = range(field, defaults);
                    String label = label(field.getName());
                    // Booleans still get range columns 0, 1 and 1, but their description ends
                    // after the default.
                    String description = label + ". Default: " + field.get(defaults)
                            + (type.equals("bool") ? "." : ". Range " + fmt(range[0]) + " to " + fmt(range[1]) + ".");
                    out.append(section[0]).append('.').append(field.getName()).append('\t')
                            .append(section[1]).append('\t').append(label).append('\t').append(description).append('\t')
                            .append(type).append('\t').append(field.get(values)).append('\t')
                            .append(fmt(range[0])).append('\t').append(fmt(range[1])).append('\t').append(fmt(range[2])).append('\n');
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return out.toString();
    }

    public static boolean apply(String key, String value) {
        if (key == null || value == null || CompanionBonds.CONFIG == null) return false;
        int dot = key.indexOf('.');
        // dot <= 0 rejects both a key with no dot and a key that starts with a dot.
        if (dot <= 0) return false;
        Object section = sectionOf(CompanionBonds.CONFIG, key.substring(0, dot));
        if (section == null) return false;
        String name = key.substring(dot + 1);
        try {
            for (Field field : numericAndBooleanFields(section)) {
                if (!field.getName().equals(name)) continue;
                double[] range = range(field, sectionOf(DEFAULTS, key.substring(0, dot)));
                String raw = value.trim();
                if (field.getType() == boolean.class) {
                    // Booleans accept only true or false, case-insensitive after trimming. Any
                    // other text returns false rather than being parsed.
                    if (!raw.equalsIgnoreCase("true") && !raw.equalsIgnoreCase("false")) return false;
                    field.setBoolean(section, Boolean.parseBoolean(raw));
                    return true;
                }
                // A parse failure goes to the catch and returns false. NaN and infinities are
                // refused on the next line.
                double number = Double.parseDouble(raw);
                if (!Double.isFinite(number)) return false;
                // Out-of-range input is clamped, not rejected. 99999 for pettingCooldownTicks
                // stores 6000, and for an int field 2.6 rounds to 3.
                number = Math.max(range[0], Math.min(range[1], number));
                if (field.getType() == int.class) field.setInt(section, (int) Math.round(number));
                else field.setDouble(section, number);
                return true;
            }
        } catch (NumberFormatException | IllegalAccessException ex) {
            return false;
        }
        // Reached when the section has no field of that name.
        return false;
    }

    private static Object sectionOf(CompanionConfig config, String name) {
        for (String[] section : SECTIONS) {
            if (!section[0].equals(name)) continue;
            try {
                return CompanionConfig.class.getField(name).get(config);
            } catch (ReflectiveOperationException ex) {
                return null;
            }
        }
        return null;
    }

    private static List<Field> numericAndBooleanFields(Object section) {
        List<Field> fields = new ArrayList<>();
        if (section == null) return fields;
        for (Field field : section.getClass().getDeclaredFields()) {
            Class<?> t = field.getType();
            // Only these three primitive types are listed, which leaves out Gifts.customGiftItems.
            if (Modifier.isPublic(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())
                    && (t == boolean.class || t == int.class || t == double.class)) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static String typeOf(Field field) {
        return field.getType() == boolean.class ? "bool" : field.getType() == int.class ? "int" : "double";
    }

    // {min, max, step}: chances 0..1, percents 0..100, multipliers 1..5, else scaled from the default value.
    private static double[] range(Field field, Object defaults) throws IllegalAccessException {
        String name = field.getName();
        if (field.getType() == boolean.class) return new double[]{0, 1, 1};
        if (name.contains("Chance")) return new double[]{0, 1, 0.01};
        if (name.contains("Percent")) return new double[]{0, 100, 5};
        if (name.contains("Multiplier")) return new double[]{1, 5, 0.25};
        boolean isInt = field.getType() == int.class;
        double def = ((Number) field.get(defaults)).doubleValue();
        // For pettingCooldownTicks (600), floor(log10 600) = 2, so the step is 100 / 2 = 50. For
        // pettingRange (4.0) the step is 0.5. A default of 0 or less gets step 1.
        double step = def <= 0 ? 1 : Math.pow(10, Math.floor(Math.log10(def))) / 2;
        step = isInt ? Math.max(1, Math.round(step)) : step;
        // Names ending in Gain without Per, or ending in Ticks, may go down to 0. Others start at
        // one step: pettingRange at 0.5, and maxWalkingGainPerMinecraftDay at 5 for its default of
        // 30.
        double min = (name.endsWith("Gain") && !name.contains("Per")) || name.endsWith("Ticks") ? 0 : step;
        // The max is ten times the default but never below 10. So walkingGain (default 1) ranges 0
        // to 10 with step round(0.5) = 1, and pettingCooldownTicks reaches 6000.
        return new double[]{min, Math.max(10, def * 10), step};
    }

    private static String label(String name) {
        StringBuilder label = new StringBuilder();
        for (char c : name.toCharArray()) {
            char last = label.length() == 0 ? ' ' : label.charAt(label.length() - 1);
            // A space goes before each capital and before only the first digit of a run, so
            // commonChanceAt70 becomes Common chance at 70.
            if (Character.isUpperCase(c)) label.append(' ').append(Character.toLowerCase(c));
            else if (Character.isDigit(c) && !Character.isDigit(last)) label.append(' ').append(c);
            else label.append(label.length() == 0 ? Character.toUpperCase(c) : c);
        }
        return label.toString();
    }

    private static String fmt(double value) {
        // Whole values print without a decimal part, so 600.0 shows as 600 while 0.5 stays 0.5.
        // The 1e15 bound keeps the long cast exact.
        return value == Math.rint(value) && Math.abs(value) < 1e15 ? Long.toString((long) value) : Double.toString(value);
    }
}
