// Stand-in for Cobblemon's BattleMessage, not Cobblemon's code.
package com.cobblemon.mod.common.api.battles.interpreter;

public class BattleMessage {
    private final String rawMessage;

    public BattleMessage(String rawMessage) {
        this.rawMessage = rawMessage;
    }

    public String getRawMessage() {
        return rawMessage;
    }
}
