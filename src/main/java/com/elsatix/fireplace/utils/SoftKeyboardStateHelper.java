/*
 * Registers itself on the root view's ViewTreeObserver when constructed. On each layout pass it
 * compares the root's height with the window's visible frame. Listeners are called only when the
 * open or closed state flips, not on every layout.
 */
package com.elsatix.fireplace.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the soft keyboard opens or closes, judged from how much of the
 * activity's root view the window leaves visible.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View activityRootView;
    /**
     * Starts false, so the first layout pass with the keyboard up reports opened.
     */
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // For example, a root 1920 px tall with a visible frame 1200 px tall gives 720 px hidden.
        final int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        // more than 100dp hidden: the keyboard covers it
        final boolean opened = heightDiff > 100 * activityRootView.getResources().getDisplayMetrics().density;
        // With density 3 the threshold is 300 px, so 720 counts as opened and listeners receive
        // 720 as the keyboard height.
        if (opened != isSoftKeyboardOpened) {
            isSoftKeyboardOpened = opened;
            for (SoftKeyboardStateListener listener : listeners) {
                if (opened) {
                    listener.onSoftKeyboardOpened(heightDiff);
                } else {
                    listener.onSoftKeyboardClosed();
                }
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        // Duplicates are not checked; a listener added twice is called twice.
        listeners.add(listener);
    }
}
