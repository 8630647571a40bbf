// Stand-in for the Tapsell Plus ad SDK's list of ad networks (the SDK is not served).
package ir.tapsell.plus.model;

public enum AdNetworks {
    /**
     * Only TAPSELL exists here; the real enum lists further ad networks.
     */
    TAPSELL
}
