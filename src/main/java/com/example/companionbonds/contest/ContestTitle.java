package com.example.companionbonds.contest;

/** A contest mark and the title suffix it gives, e.g. "Cool Contest Ribbon" / "the Fearless". */
public record ContestTitle(String markName, String titleSuffix) {
}
