// Stand-in for Cobblemon's Species, not Cobblemon's code.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class Species {
    private final String name;
    final int baseHp;
    private final ElementalType primaryType;
    private final ElementalType secondaryType;

    public Species(String name, int baseHp, ElementalType primaryType, ElementalType secondaryType) {
        this.name = name;
        this.baseHp = baseHp;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
    }

    public String getName() {
        return name;
    }

    public class_5250 getTranslatedName() {
        return class_2561.method_43471("cobblemon.species." + name.toLowerCase(Locale.ROOT) + ".name");
    }

    public ElementalType getPrimaryType() {
        return primaryType;
    }

    public ElementalType getSecondaryType() {
        return secondaryType;
    }
}
