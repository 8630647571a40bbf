// Stand-in for the Tapsell Plus ad SDK's waterfall item states (the SDK is not served).
package ir.tapsell.plus.model;

public enum WaterfallItemStatus {
    Created,
    Requested,
    Filled,
    Show,
    Timeout,
    ShowError,
    RequestError
}
