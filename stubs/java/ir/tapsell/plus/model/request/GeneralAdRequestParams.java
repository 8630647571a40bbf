// Stand-in for the Tapsell Plus ad SDK's ad request parameters (the SDK is not served); no members are read.
package ir.tapsell.plus.model.request;

public class GeneralAdRequestParams {
}
