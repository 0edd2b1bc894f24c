/*
 * Groups the four playback state values in one nested enum.
 */
package com.mivorio.dev866057.app1018162;

public final class PlaybackStates {
    static enum State {
        Stopped,Preparing,Playing,Paused
    }
}
