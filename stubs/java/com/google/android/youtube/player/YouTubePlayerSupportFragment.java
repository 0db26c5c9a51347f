// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (the library is not
// served by any registry): a black panel whose player "plays" a loaded id for PLAY_TIME_MS on the
// main looper, then reports its end. An empty or missing id is reported as an error. A fragment
// restored from saved state (the activity recreated) reports its player as restored.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider, YouTubePlayer {
    public static final long PLAY_TIME_MS = 3000;

    final Handler handler = new Handler(Looper.getMainLooper());
    PlayerStateChangeListener stateListener;
    String videoId;
    boolean playing;
    long remaining;
    boolean restored;

    final Runnable end = new Runnable() {
        @Override
        public void run() {
            playing = false;
            remaining = PLAY_TIME_MS;
            if (stateListener != null) stateListener.onVideoEnded();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restored = savedInstanceState != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = new FrameLayout(inflater.getContext());
        v.setBackgroundColor(Color.BLACK);
        return v;
    }

    /**
     * Ignores the developer key and always reports success on a later post, while the real
     * initialize can report failure.
     */
    public void initialize(String developerKey, final OnInitializedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, YouTubePlayerSupportFragment.this, restored);
            }
        });
    }

    /**
     * Drops the listener, so fullscreen changes are never reported, unlike the real player.
     */
    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    /**
     * Ignores the style; the real player changes its controls.
     */
    @Override
    public void setPlayerStyle(PlayerStyle style) {
    }

    @Override
    public void loadVideo(String id) {
        handler.removeCallbacks(end);
        playing = false;
        videoId = id;
        if (id == null || id.isEmpty()) {
            if (stateListener != null) stateListener.onError(ErrorReason.NOT_PLAYABLE);
            return;
        }
        if (stateListener != null) {
            stateListener.onLoading();
            stateListener.onLoaded(id);
        }
        remaining = PLAY_TIME_MS;
        play();
        if (stateListener != null) stateListener.onVideoStarted();
    }

    @Override
    public void play() {
        if (playing || videoId == null || videoId.isEmpty()) return;
        playing = true;
        remaining += SystemClock.uptimeMillis();
        handler.postAtTime(end, remaining);
    }

    @Override
    public void pause() {
        if (!playing) return;
        playing = false;
        handler.removeCallbacks(end);
        remaining -= SystemClock.uptimeMillis();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }
}
