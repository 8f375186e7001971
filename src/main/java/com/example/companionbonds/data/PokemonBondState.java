/*
 * Mutable per-Pokémon record of everything the bond systems track: owner and name, walking and
 * petting progress, gift timing and a pending gift, contest stats and ribbons, bracelet use,
 * shiny-leaf progress and memories. Tick fields start at NEVER, so any elapsed-time check against
 * the current tick sees a very large gap. The per-day counters are cleared only when
 * resetDailyIfNeeded receives a day number different from the last one stored.
 */
package com.example.companionbonds.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PokemonBondState {
    /**
     * Sentinel for "never happened". For example, at tick 500, 500 - NEVER = 1,000,000,500.
     */
    static final long NEVER = -1_000_000_000L;

    public UUID ownerUuid;
    public String lastKnownName = "";
    /**
     * Starts at -1 so the first call with any day number from 0 upward resets the counters.
     */
    public long lastDailyResetDay = -1L;

    public double walkingAccumulator;
    public int walkingGainToday;
    public double lifetimeDistance;
    public double distanceSinceHomeMemory;
    public boolean journeyAwarded;
    public boolean maxFriendshipAnnounced;
    public int lowHpSeenTicks;
    public long lastAmbientMessageTick = NEVER;
    public long lastCloseCallTick = NEVER;
    public int battleWins;
    public boolean companionMessagesMuted;

    public double giftDistanceAccumulator;
    public long lastGiftTick = NEVER;
    public long lastRareGiftTick = NEVER;
    public long lastSpecialGiftTick = NEVER;
    public int giftsGiven;
    public int rareGiftsGiven;
    public PendingGift pendingGift;

    public int contestCool;
    public int contestBeauty;
    public int contestCute;
    public int contestSmart;
    public int contestTough;
    public double contestToughWalkAccumulator;
    public String contestFirstMaxed;
    public String contestPermanentMark;
    public String contestPermanentTitle;
    public String activeContestRibbonId;
    public boolean companionMasterRibbon;
    public boolean contestMemoryRibbon;
    public List<String> contestEarnedRibbons = new ArrayList<>();
    /**
     * Defaults to the effect name "auto" rather than null.
     */
    public String selectedContestEffect = "auto";

    public String battleBraceletStat;
    public String battleBraceletItem;
    public String lastActivatedBraceletStat;
    public boolean braceletUsedInCurrentBattle;
    public int braceletActivations;

    public int shinyLeafMask;
    public int shinyLeavesFound;
    public boolean shinyCrownEarned;
    public boolean shinyLeafCertificateAwarded;
    public boolean shinyLeafTrainerCardStar;
    public boolean shinyLeafIntroSeen;
    public int shinyLeafMoodBoost;
    public String lastShinyLeafLocation = "";
    public double shinyLeafDistanceAccumulator;
    public long lastShinyLeafRollTick = NEVER;
    public long lastShinyLeafManualCheckTick = NEVER;

    public List<String> memories = new ArrayList<>();
    /**
     * Maps a memory key to the world tick at which that memory last fired, as stamped by
     * MemorySystem.tryMemory.
     */
    public Map<String, Long> memoryCooldowns = new HashMap<>();
    public int timesPetted;
    public int pettingGainToday;
    public long lastPetGainTick = NEVER;

    /**
     * A gift counts only when its item string is non-null and not blank. A PendingGift built with
     * the no-arg constructor therefore reads as no gift.
     */
    public boolean hasPendingGift() {
        return pendingGift != null && pendingGift.item != null && !pendingGift.item.isBlank();
    }

    /**
     * Compares for equality, not order. Calling with day 12 after day 12 does nothing. Calling
     * with day 13, or any other day, stores that day and zeroes both daily counters.
     */
    public void resetDailyIfNeeded(long day) {
        if (day == lastDailyResetDay) return;
        lastDailyResetDay = day;
        walkingGainToday = 0;
        pettingGainToday = 0;
    }
}
