package com.evsafen.ui.handler;

import com.evsafen.ui.util.JiePassObject;

/**
 * A one-shot answer. The objects given to the constructor travel to onComplete as its pass object.
 */
public abstract class JieCallback {

    public final JiePassObject passObject;

    public JieCallback(Object... passObjects) {
        passObject = new JiePassObject(passObjects);
    }

    public abstract void onComplete(Object response, JiePassObject passObject);

    public void onComplete(Object response) {
        onComplete(response, passObject);
    }
}
