/*
 * Plain stand-in for the support-v7 MediaControlIntent constants (Google's Maven only).
 */
package android.support.v7.media;

public final class MediaControlIntent {
    public static final String CATEGORY_REMOTE_PLAYBACK = "android.media.intent.category.REMOTE_PLAYBACK";
}
