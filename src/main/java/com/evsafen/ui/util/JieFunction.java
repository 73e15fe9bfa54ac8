package com.evsafen.ui.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class JieFunction {
    /**
     * Runs target's public method of that name on the main thread, with param when it is not null
     * and with no argument when it is.
     */
    public static void call(final Object target, final Object param, final String methodName) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (param == null) {
                        target.getClass().getMethod(methodName).invoke(target);
                    } else {
                        for (Method method : target.getClass().getMethods()) {
                            if (method.getName().equals(methodName) && method.getParameterTypes().length == 1) {
                                method.invoke(target, param);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    JiePrint.print(e);
                }
            }
        });
    }
}
