/*
 * Mutable holder for a gift waiting to be handed over: an item id, a count, a rarity label and a
 * tier.
 */
package com.example.companionbonds.data;

public final class PendingGift {
    public String item;
    public int count;
    public String rarity;
    public int tier;

    /**
     * Leaves item null, which hasPendingGift on the bond state reads as no gift.
     */
    public PendingGift() {
    }

    public PendingGift(String item, int count, String rarity, int tier) {
        this.item = item;
        this.count = count;
        this.rarity = rarity;
        this.tier = tier;
    }
}
