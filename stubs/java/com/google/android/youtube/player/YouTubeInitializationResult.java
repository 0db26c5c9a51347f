// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (the library is not
// served by any registry); the stand-in player always initializes, so this is only a type.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
