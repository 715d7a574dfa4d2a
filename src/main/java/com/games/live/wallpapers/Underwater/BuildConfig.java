package com.games.live.wallpapers.Underwater;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
