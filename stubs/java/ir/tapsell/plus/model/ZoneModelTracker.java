// Stand-in for the Tapsell Plus ad SDK's tracker of one ad network's request and show in a zone (the SDK is not served; its fields are set directly).
package ir.tapsell.plus.model;

public class ZoneModelTracker {
    public String adNetwork;
    public boolean triedToRequest, filled, errorInRequest, triedToShow, win, errorInShow;
    public long requestTimestamp, fillTimestamp, requestErrorTimestamp;
    public long showTimestamp, winTimestamp, showErrorTimestamp;
    public String requestErrorMessage, showErrorMessage;
    public int requestErrorCode, showErrorCode;

    public String getAdNetworkEnum() { return adNetwork; }
    public boolean hasTriedToRequest() { return triedToRequest; }
    public boolean hasFilled() { return filled; }
    public boolean hasErrorInRequest() { return errorInRequest; }
    public boolean hasTriedToShow() { return triedToShow; }
    public boolean hasWin() { return win; }
    public boolean hasErrorInShow() { return errorInShow; }
    public long getRequestTimestamp() { return requestTimestamp; }
    public long getFillTimestamp() { return fillTimestamp; }
    public long getRequestErrorTimestamp() { return requestErrorTimestamp; }
    public long getShowTimestamp() { return showTimestamp; }
    public long getWinTimestamp() { return winTimestamp; }
    public long getShowErrorTimestamp() { return showErrorTimestamp; }
    public String getRequestErrorMessage() { return requestErrorMessage; }
    public String getShowErrorMessage() { return showErrorMessage; }
    public int getRequestErrorCode() { return requestErrorCode; }
    public int getShowErrorCode() { return showErrorCode; }
}
