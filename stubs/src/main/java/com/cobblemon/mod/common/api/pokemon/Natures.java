// Stand-in for Cobblemon's Natures, not Cobblemon's code.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Nature;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.class_2960;

public final class Natures {
    private static final List<Nature> ALL = new ArrayList<>();

    static {
        for (String name : new String[]{"hardy", "lonely", "brave", "adamant", "naughty", "bold", "docile", "relaxed",
                "impish", "lax", "timid", "hasty", "serious", "jolly", "naive", "modest", "mild", "quiet", "bashful",
                "rash", "calm", "gentle", "sassy", "careful", "quirky"}) {
            ALL.add(new Nature(class_2960.method_60655("cobblemon", name)));
        }
    }

    private Natures() {
    }

    public static Nature getNature(String name) {
        String path = name.toLowerCase(Locale.ROOT).replace("cobblemon:", "");
        return ALL.stream().filter(nature -> nature.getName().method_12832().equals(path)).findFirst().orElse(null);
    }

    public static Nature getRandomNature() {
        return ALL.get(ThreadLocalRandom.current().nextInt(ALL.size()));
    }
}
