package com.dortavo.speakingabc.util;

/**
 * Outcome of a billing operation: a response code and a message.
 */
public class IabResult {
    int mResponse;
    String mMessage;

    /**
     * Both values are stored as given, with no check, so a null message stays null.
     */
    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() { return mResponse; }

    public String getMessage() { return mMessage; }
}
