/*
 * A request's callback that carries the objects given to its constructor to both onSuccess and
 * onFailure. The one-argument overloads forward with the pass object built at construction.
 */
package com.evsafen.ui.handler;

import com.evsafen.ui.util.JiePassObject;

/**
 * The answer of a request: a result or a failure message.
 */
public abstract class JieResponse {

    public final JiePassObject passObject;

    public JieResponse(Object... passObjects) {
        passObject = new JiePassObject(passObjects);
    }

    public abstract void onSuccess(Object response, JiePassObject passObject);

    public abstract void onFailure(String message, JiePassObject passObject);

    public void onSuccess(Object response) {
        onSuccess(response, passObject);
    }

    public void onFailure(String message) {
        onFailure(message, passObject);
    }
}
