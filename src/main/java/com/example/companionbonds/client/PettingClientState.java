package com.example.companionbonds.client;

/** Client-side copy of the player's petting toggle. */
public final class PettingClientState {
    private static boolean enabled = true;

    private PettingClientState() {
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
