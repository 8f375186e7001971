/*
 * Mutable per-player flags: the petting toggle, the last contest shout tick, the last recorded
 * position and whether the journal was handed out.
 */
package com.example.companionbonds.data;

public final class PlayerBondState {
    public boolean pettingDisabled;
    public long lastContestShoutTick = PokemonBondState.NEVER;
    public boolean hasLastPos;
    public double lastX;
    public double lastY;
    public double lastZ;
    public boolean journalGiven;
}
