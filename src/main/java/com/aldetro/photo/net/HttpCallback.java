/*
 * Receives a request's response text on success, or an error message.
 */
package com.aldetro.photo.net;

public interface HttpCallback {
    void onSuccess(String result) throws Exception;
    void onError(String errorMsg);
}
