/*
 * Shows a config payload on the client. If client.field_1755 already holds a ConfigMenuScreen,
 * that screen is reloaded in place and keeps its category and scroll. Otherwise a new screen is
 * passed to method_1507.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.network.OpenConfigScreenPayload;

import net.minecraft.class_310;

public final class ConfigMenuScreenOpener {
    private ConfigMenuScreenOpener() {}

    public static void open(OpenConfigScreenPayload payload) {
        class_310 client = class_310.method_1551();
        if (client.field_1755 instanceof ConfigMenuScreen screen) {
            screen.reload(payload);
        } else {
            client.method_1507(new ConfigMenuScreen(payload));
        }
    }
}
