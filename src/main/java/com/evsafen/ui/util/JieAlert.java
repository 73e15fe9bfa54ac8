/*
 * Shows a confirm dialog and a list dialog on the activity in front, built inside runOnUiThread.
 * The helpers answer and cancel make the listeners, each calling the callback once with a fixed
 * number. A back press or touch outside counts as cancel and answers the same number as the
 * negative button.
 */
package com.evsafen.ui.util;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;

/**
 * Dialogs on the screen in front; callable from any thread, they answer on the main thread.
 */
public class JieAlert {

    /**
     * Answers 1 when confirmed and 0 when not.
     */
    public static void showConfirm(final String title, final String message, final JieCallback callback) {
        // Taken at call time, so the dialog belongs to whichever activity is in front when this
        // runs, not when it appears.
        final JieUIActivity activity = JieUIActivity.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("確定", answer(callback, 1))
                        .setNegativeButton("取消", answer(callback, 0))
                        .setOnCancelListener(cancel(callback, 0))
                        .show();
            }
        });
    }

    /**
     * Answers the chosen index, or -1 when none is chosen.
     */
    public static void showItems(final String title, final String[] items, final JieCallback callback) {
        final JieUIActivity activity = JieUIActivity.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen row's index, from 0, is passed to the callback.
                                callback.onComplete(which);
                            }
                        })
                        .setNegativeButton("取消", answer(callback, -1))
                        .setOnCancelListener(cancel(callback, -1))
                        .show();
            }
        });
    }

    /**
     * Ignores which button was pressed and always answers the fixed result it was built with.
     */
    private static DialogInterface.OnClickListener answer(final JieCallback callback, final int result) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onComplete(result);
            }
        };
    }

    /**
     * Gives a dismissal without a button the same answer as the negative button.
     */
    private static DialogInterface.OnCancelListener cancel(final JieCallback callback, final int result) {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onComplete(result);
            }
        };
    }
}
