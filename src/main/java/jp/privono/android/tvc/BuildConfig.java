package jp.privono.android.tvc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
