/*
 * Receives HTTP request events; only onSuccess must be overridden, since onStart, onFailure and
 * onFinish default to doing nothing.
 */
package com.velrazo.smartlockservant.api.base;

public abstract class HttpCallBack{ 

    public void onStart() {
    };

    public void onFailure(String statusCode, String errorResponse) {
    };

    public void onFinish() {
    };

    abstract public void onSuccess(ResponseBean bean);
}
