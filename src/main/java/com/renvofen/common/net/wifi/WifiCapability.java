/*
 * Enumerates three Wi-Fi capability constants and caches them once, in declaration order, as a
 * Kotlin EnumEntries list that getEntries() returns.
 */
package com.renvofen.common.net.wifi;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;
import org.jetbrains.annotations.NotNull;

public enum WifiCapability {
    WIFI_CIPHER_WEP,
    WIFI_CIPHER_WPA,
    WIFI_CIPHER_NO_PASS;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Returns the entries of this enum.
     */
    @NotNull
    public static EnumEntries<WifiCapability> getEntries() {
        return $ENTRIES;
    }
}
