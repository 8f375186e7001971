// Stand-in for Cobblemon's PokemonInteractionGUICreationEvent, not Cobblemon's code.
package com.cobblemon.mod.common.api.events.pokemon.interaction;

import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption;
import com.cobblemon.mod.common.client.gui.interact.wheel.Orientation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PokemonInteractionGUICreationEvent {
    private final UUID pokemonID;
    private final boolean mountShoulder;
    private final Map<Orientation, List<InteractWheelOption>> options;

    public PokemonInteractionGUICreationEvent(UUID pokemonID, boolean mountShoulder, Map<Orientation, List<InteractWheelOption>> options) {
        this.pokemonID = pokemonID;
        this.mountShoulder = mountShoulder;
        this.options = options;
    }

    public UUID getPokemonID() {
        return pokemonID;
    }

    public boolean getMountShoulder() {
        return mountShoulder;
    }

    public Map<Orientation, List<InteractWheelOption>> getOptions() {
        return options;
    }

    public void addOption(Orientation orientation, InteractWheelOption option) {
        options.computeIfAbsent(orientation, key -> new ArrayList<>()).add(option);
    }

    public void addFillingOption(InteractWheelOption option) {
        Orientation target = Orientation.TOP_LEFT;
        for (Orientation orientation : Orientation.values()) {
            if (!options.containsKey(orientation)) {
                target = orientation;
                break;
            }
            if (options.get(orientation).size() < options.get(target).size()) {
                target = orientation;
            }
        }
        addOption(target, option);
    }
}
