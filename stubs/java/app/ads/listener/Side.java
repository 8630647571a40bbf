// Stand-in for the Tapsell Plus ad SDK's type of the side a native ad is shown on (the SDK is not served); no members are read.
package app.ads.listener;

public interface Side {
}
