package si.jalmetia.ne;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
