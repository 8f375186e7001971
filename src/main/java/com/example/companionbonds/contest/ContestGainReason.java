package com.example.companionbonds.contest;

/** Why a Contest stat grew. */
public enum ContestGainReason {
    /**
     * Tests pair this reason with Cool; a battle win adds 3 Cool.
     */
    BATTLE_WIN,
    HEALING,
    LONG_DISTANCE_TRAVEL,
    STRATEGY,
    HEADPAT
}
