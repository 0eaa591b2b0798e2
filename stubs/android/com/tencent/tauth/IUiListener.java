package com.tencent.tauth;

/**
 * Stand-in for the QQ sign-in SDK (not served by any registry): the listener a login or share result
 * is handed to.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
