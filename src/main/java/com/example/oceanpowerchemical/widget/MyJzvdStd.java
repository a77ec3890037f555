/*
 * Extends the JiaoZi standard player and forwards each state callback to an optional
 * OnStateChangeListener after the base handling has run. Pauses also go to a separate
 * OnUnConnectListener, so two parties can watch pauses on their own. statePause lets code pause
 * the player without either listener hearing of it.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JzvdStd;

/**
 * The standard JiaoZi player that reports its state changes to a listener, with a second
 * listener told of each pause, and statePause() to pause it from code.
 */
public class MyJzvdStd extends JzvdStd {

    private OnStateChangeListener mOnStateChangeListener;
    private OnUnConnectListener mOnUnConnectListener;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        mOnStateChangeListener = onStateChangeListener;
    }

    public void setmOnUnConnectListener(OnUnConnectListener onUnConnectListener) {
        mOnUnConnectListener = onUnConnectListener;
    }

    /**
     * Pauses playback and shows the paused state without telling the listeners.
     */
    public void statePause() {
        // Only a playing video is paused in the media manager. In any other state just the paused
        // handling runs.
        if (currentState == CURRENT_STATE_PLAYING) {
            JZMediaManager.pause();
        }
        // Calls the base method, not this class's override, so neither listener is notified of a
        // pause made from code.
        super.onStatePause();
    }

    @Override
    public void onStateNormal() {
        // Every override calls the base first, so a listener hears of a state only after the
        // player's own handling of it.
        super.onStateNormal();
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onStateNormal();
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onStatePreparing();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onStatePlaying();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onStatePause();
        }
        // Called after the state listener, on each pause that goes through onStatePause.
        if (mOnUnConnectListener != null) {
            mOnUnConnectListener.onStatePause();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onStateError();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onStateAutoComplete();
        }
    }

    /**
     * A listener must implement all six methods. None takes arguments, so a listener shared by
     * several players cannot tell which one changed.
     */
    public interface OnStateChangeListener {
        void onStateNormal();

        void onStatePreparing();

        void onStatePlaying();

        void onStatePause();

        void onStateError();

        void onStateAutoComplete();
    }

    /**
     * Hears only pauses that go through onStatePause, not those made by statePause.
     */
    public interface OnUnConnectListener {
        void onStatePause();
    }
}
