package com.iflytek.cloud;

/** Stand-in for the speech SDK's RecognizerResult: one result as JSON. */
public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
