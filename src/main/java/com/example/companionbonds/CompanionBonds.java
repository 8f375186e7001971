/*
 * Boots the mod on Fabric: it loads the JSON config from the loader's config directory, then
 * registers items, networking, events, loot and commands once during init, and hooks the server
 * lifecycle. Shared state lives in static fields. CONFIG is set at init and by reloadConfig. DATA
 * exists only after the server has started and is saved when it stops. CompanionTicker runs at the
 * end of every server tick. CONFIG_PATH is filled in when first needed, so reload and save still
 * work if called before onInitialize.
 */
package com.example.companionbonds;

import com.example.companionbonds.config.CompanionConfig;
import com.example.companionbonds.contest.ContestCommands;
import com.example.companionbonds.data.CompanionDataStore;
import com.example.companionbonds.item.CompanionItems;
import com.example.companionbonds.item.FriendshipBraceletHeldItemManager;
import com.example.companionbonds.network.CompanionNetworking;
import com.example.companionbonds.system.CompanionCommands;
import com.example.companionbonds.system.CompanionEvents;
import com.example.companionbonds.system.CompanionTicker;
import com.example.companionbonds.system.PartnerCardCommands;
import com.example.companionbonds.system.ShinyLeafLoot;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CompanionBonds implements ModInitializer {
    public static final String MOD_ID = "companion_bonds";
    public static final Logger LOGGER = LoggerFactory.getLogger("Cobblemon: Perfect Partners");

    /**
     * Null until onInitialize or reloadConfig runs; saveConfig does nothing while it is null.
     */
    public static CompanionConfig CONFIG;
    /**
     * Stays null from mod init until SERVER_STARTED fires, which is why the stopping hook checks
     * it before saving.
     */
    public static CompanionDataStore DATA;
    public static Path CONFIG_PATH;

    @Override
    public void onInitialize() {
        CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("perfect_partners.json");
        CONFIG = CompanionConfig.load(CONFIG_PATH);

        FriendshipBraceletHeldItemManager.register();
        CompanionItems.register();
        CompanionNetworking.registerCommon();
        CompanionEvents.register();
        ShinyLeafLoot.register();
        // Only logs here; no loot behaviour is changed when lootr is present.
        if (FabricLoader.getInstance().isModLoaded("lootr")) {
            LOGGER.info("Lootr detected: Shiny Leaf structure loot is injected through loot tables, so Lootr containers can roll leaves per player.");
        }
        CompanionCommands.register();
        ContestCommands.register();
        PartnerCardCommands.register();

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Loaded on each server start, so every world gets a fresh store that replaces any
            // earlier one.
            DATA = CompanionDataStore.load(server);
            LOGGER.info("Cobblemon: Perfect Partners loaded {} Pokémon partner records", DATA.pokemonStates.size());
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Skipped when the server stops before SERVER_STARTED ever set DATA.
            if (DATA != null) DATA.save(server);
        });

        ServerTickEvents.END_SERVER_TICK.register(CompanionTicker::tickServer);
    }

    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }

    public static void reloadConfig() {
        // Computes the same path onInitialize uses, so reload works even if init has not run yet.
        if (CONFIG_PATH == null) {
            CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("perfect_partners.json");
        }
        CONFIG = CompanionConfig.load(CONFIG_PATH);
    }

    public static void saveConfig() {
        if (CONFIG == null) return;
        try {
            if (CONFIG_PATH == null) {
                CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("perfect_partners.json");
            }
            CONFIG.save(CONFIG_PATH);
        } catch (Exception ex) {
            LOGGER.error("Failed to save perfect_partners.json", ex);
        }
    }
}
