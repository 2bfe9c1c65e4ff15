package com.iflytek.cloud;

/** Stand-in for the speech SDK's InitListener: told once a recognizer is ready. */
public interface InitListener {
    void onInit(int code);
}
