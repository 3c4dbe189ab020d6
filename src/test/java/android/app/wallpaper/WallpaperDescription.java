package android.app.wallpaper;

/**
 * Only so that Robolectric 4.18.1 can read its wallpaper shadow on SDK 35: the shadow's methods name this
 * SDK 36 class, which the SDK 35 framework jar lacks (the known regression for older runtime SDKs).
 */
public final class WallpaperDescription {
}
