/*
 * Wraps one config key and its new value, both as strings, in an UpdateConfigValuePayload and
 * sends it with ClientPlayNetworking.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.network.UpdateConfigValuePayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class ConfigMenuUpdateSender {
    private ConfigMenuUpdateSender() {
    }

    public static void send(String key, String value) {
        ClientPlayNetworking.send(new UpdateConfigValuePayload(key, value));
    }
}
