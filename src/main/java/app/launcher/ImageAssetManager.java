/*
 * Holds Lottie image assets by id, together with the image folder path and the Context of the View
 * that hosts the drawable.
 */
package app.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.utils.Logger;

public class ImageAssetManager {
    public static final Object LOCK = new Object();
    public final Map<String, LottieImageAsset> imageAssets;
    public final Context context;
    public final String imagesFolder;
    public ImageAssetDelegate delegate;

    public ImageAssetManager(Drawable.Callback callback, String imagesFolder, ImageAssetDelegate delegate, Map<String, LottieImageAsset> map) {
        // The folder gets a trailing slash so file names can be appended directly: "images"
        // becomes "images/", while null, empty or already-slashed values are kept as given.
        if (!TextUtils.isEmpty(imagesFolder) && imagesFolder.charAt(imagesFolder.length() - 1) != '/') {
            this.imagesFolder = imagesFolder + '/';
        } else {
            this.imagesFolder = imagesFolder;
        }
        // Without a hosting View there is no Context, so the given map and delegate are dropped
        // and an empty map is used instead.
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.imageAssets = new HashMap<>();
            this.context = null;
            return;
        }
        this.context = ((View) callback).getContext();
        this.imageAssets = map;
        this.delegate = delegate;
    }

    /**
     * The lock is static and shared by every instance. An id missing from the map makes get return
     * null and the call throw NullPointerException. The same bitmap is returned.
     */
    public final Bitmap updateBitmap(String id, Bitmap bitmap) {
        synchronized (LOCK) {
            this.imageAssets.get(id).setBitmap(bitmap);
        }
        return bitmap;
    }
}
