package com.tencent.tauth;

/**
 * Stand-in for the QQ sign-in SDK (not served by any registry): the error handed to
 * IUiListener.onError.
 */
public class UiError {

    public final String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
