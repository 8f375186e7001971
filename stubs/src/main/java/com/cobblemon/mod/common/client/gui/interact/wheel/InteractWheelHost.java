// Stand-in for Cobblemon's interaction wheel screen, not Cobblemon's code.
package com.cobblemon.mod.common.client.gui.interact.wheel;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.interaction.PokemonInteractionGUICreationEvent;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_2561;

public final class InteractWheelHost {
    private final Map<Orientation, List<InteractWheelOption>> options = new EnumMap<>(Orientation.class);

    private InteractWheelHost() {
    }

    public static InteractWheelHost open(Pokemon pokemon) {
        InteractWheelHost wheel = new InteractWheelHost();
        CobblemonEvents.POKEMON_INTERACTION_GUI_CREATION.post(new PokemonInteractionGUICreationEvent(pokemon.getUuid(), false, wheel.options));
        List<String> labels = new ArrayList<>();
        wheel.options.forEach((orientation, list) -> list.forEach(option -> labels.add(orientation + " " + label(option))));
        System.out.println("[wheel] " + pokemon.getDisplayName(false).getString() + ": " + (labels.isEmpty() ? "no options" : String.join(", ", labels)));
        return wheel;
    }

    public boolean select(String word) {
        String wanted = word.toLowerCase(Locale.ROOT);
        for (List<InteractWheelOption> list : options.values()) {
            for (InteractWheelOption option : list) {
                String key = (option.getTooltipText() + " " + option.getIconResource()).toLowerCase(Locale.ROOT);
                if (key.contains(wanted) && option.getEnabled()) {
                    System.out.println("[wheel] picked " + label(option));
                    option.getOnPress().invoke();
                    return true;
                }
            }
        }
        System.out.println("[wheel] no enabled option matching " + word);
        return false;
    }

    private static String label(InteractWheelOption option) {
        return option.getTooltipText() == null ? String.valueOf(option.getIconResource())
                : class_2561.method_43471(option.getTooltipText()).getString();
    }
}
