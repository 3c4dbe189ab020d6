/*
 * A collection of static helpers and small provider implementations for the launcher. It covers
 * reflective access to View internals (cached lookups), sRGB-aware colour blending, theme
 * attribute resolution, calendar and Julian-day arithmetic, locale switching, and JWT claim and
 * signature checks. The reflective helpers share static state: each looks up its Field or Method
 * once, records that the lookup was tried, and reuses the result on every later call. The instance
 * methods implement the provider interfaces, mostly by returning a fresh object or a current value
 * on each call.
 */
package app.launcher;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.location.Address;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.WithHint;

import com.airbnb.lottie.parser.IntegerParser;
import com.airbnb.lottie.parser.moshi.JsonReader;

import dralalio.launcher.R;
import dralalio.launcher.util.DIDException;
import dralalio.launcher.util.SIException;

import java.io.IOException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Objects;

import javax.inject.Provider;

import kotlin.Result;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.Symbol;

public class LauncherUtils implements Provider, ScaleProvider, ViewHelper,
        ResultProvider {
    /**
     * Set once the mViewFlags lookup has been attempted, even if it failed, so a missing field is
     * never searched for again; viewFlagsField then stays null and setViewVisibilityFlags does
     * nothing.
     */
    public static boolean viewFlagsLookedUp;
    public static Field viewFlagsField;
    /**
     * Same once-only pattern as viewFlagsLookedUp, for the setFrame method; a failed lookup leaves
     * setFrameMethod null for good.
     */
    public static boolean setFrameMethodLookedUp;
    public static Method setFrameMethod;
    public static final Continuation[] EMPTY_CONTINUATIONS = new Continuation[0];
    public static final DefaultInstance DEFAULT_INSTANCE = new DefaultInstance();
    /**
     * A separate instance from INSTANCE below, exposed only through its ResultProvider type.
     */
    public static final ResultProvider RESULT_PROVIDER = new LauncherUtils();

    public LauncherUtils() {
    }

    /**
     * The marker argument is ignored; this builds the same empty object as the no-argument
     * constructor.
     */
    public LauncherUtils(ConstructorMarker marker) {
    }

    // Replaces the visibility bits of the hidden View.mViewFlags field.
    public void setViewVisibilityFlags(View view, int visibility) {
        // Access is opened with setAccessible before the field is cached, so later calls can read
        // and write it directly.
        if (!viewFlagsLookedUp) {
            try {
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException ignored) {
            }
            viewFlagsLookedUp = true;
        }
        if (viewFlagsField != null) {
            try {
                int flags = viewFlagsField.getInt(view);
                // Clears the two bits in mask 0xc and ORs in visibility. For example, flags 0x2C
                // with visibility 0x4 becomes (0x2C & ~0xC) | 0x4 = 0x24. Any bits of visibility
                // outside 0xc are ORed in as well.
                flags = (flags & ~0xc) | visibility;
                // If the field cannot be read or written, the IllegalAccessException is swallowed
                // and the view keeps its old flags.
                viewFlagsField.setInt(view, flags);
            } catch (IllegalAccessException ignored) {
            }
        }

    }

    // Calls the hidden View.setFrame through reflection.
    public void invokeSetFrame(View view, int left, int top, int right, int bottom) {
        if (!setFrameMethodLookedUp) {
            try {
                // The method is looked up on View with four int parameters; on failure
                // setFrameMethod stays null and every later call is a no-op.
                setFrameMethod = View.class.getDeclaredMethod("setFrame", int.class, int.class, int.class, int.class);
                setFrameMethod.setAccessible(true);
            } catch (NoSuchMethodException ignored) {
            }
            setFrameMethodLookedUp = true;
        }
        if (setFrameMethod != null) {
            try {
                setFrameMethod.invoke(view, left, top, right, bottom);
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException e) {
                // An exception thrown inside setFrame is rethrown unwrapped, as the cause of a
                // RuntimeException; access failures, by contrast, are ignored.
                throw new RuntimeException(e.getCause());
            }
        }
    }

    @Override
    public Object provideScaled(JsonReader reader, float factor) throws IOException {
        // Delegates to Lottie's IntegerParser, passing the scale factor through unchanged.
        return IntegerParser.INSTANCE.parse(reader, factor);
    }

    public void onViewAttached(View view) {
        throw null;
    }

    public void onViewDetached(View view) {
        throw null;
    }

    public void mapMatrix(View view, Matrix dst) {
        throw null;
    }

    public void getInverseMatrix(View view, Matrix dst) {
        throw null;
    }

    public float getAlpha(View view) {
        throw null;
    }

    public void setAlpha(View view, float alpha) {
        throw null;
    }

    @Override
    public Object provide() {
        // Each call returns a new, empty, insertion-ordered map, so callers never share one.
        return new LinkedHashMap<>();
    }

    @Override
    public Object compute() {
        // Builds a new IconPackLoader on every call.
        return new IconPackLoader();
    }

    @Override
    public Object get() {
        // Reads FlagSource's current value at the moment of the call; nothing is cached here.
        return FlagSource.INSTANCE.current().value();
    }

    public static final String identityHex(Object value) {
        // Uses the identity hash, not any overridden hashCode, in lowercase hex; for example, an
        // identity hash of 255 gives "ff".
        return Integer.toHexString(System.identityHashCode(value));
    }

    /**
     * A DispatchedContinuation uses its own toString. Any other continuation is shown as its
     * toString plus "@" plus the identity hex, and if toString throws, the class name is used in
     * its place. The Result.Failure value only records which branch to take.
     */
    public static final String describeObject(Continuation continuation) {
        boolean isDispatched = continuation instanceof DispatchedContinuation;
        if (isDispatched) {
            return continuation.toString();
        }

        String description;
        Object result;
        try {
            // The string concatenation calls continuation.toString(), which may throw; the catch
            // keeps that exception from escaping describeObject.
            result = (continuation + "@" + identityHex(continuation));
        } catch (Throwable throwable) {
            result = new Result.Failure(throwable);
        }
        boolean succeeded = !(result instanceof Result.Failure);
        if (!succeeded) {
            // This fallback never calls toString, only getClass().getName(), so it cannot hit the
            // same exception again.
            description = continuation.getClass().getName() + "@" + identityHex(continuation);
        } else {
            description = (String) result;
        }
        return description;

    }

    public static final String getSimpleClassName(Object o) {
        // Throws NullPointerException for a null argument.
        return o.getClass().getSimpleName();
    }

    public static final Symbol REMOVED_TASK = new Symbol("REMOVED_TASK");
    public static final Symbol CLOSED_EMPTY = new Symbol("CLOSED_EMPTY");

    /**
     * Attribute ids for a RecyclerView-style styleable. An index into a TypedArray obtained with
     * this array refers to the entry at the same position; for example, index 8 is layoutManager.
     */
    public static final int[] recyclerViewAttrs = {
            android.R.attr.orientation,
            android.R.attr.clipToPadding,
            android.R.attr.descendantFocusability,
            R.attr.fastScrollEnabled,
            R.attr.fastScrollHorizontalThumbDrawable,
            R.attr.fastScrollHorizontalTrackDrawable,
            R.attr.fastScrollVerticalThumbDrawable,
            R.attr.fastScrollVerticalTrackDrawable,
            R.attr.layoutManager,
            R.attr.reverseLayout,
            R.attr.spanCount,
            R.attr.stackFromEnd
    };
    public static final Object REMOVE_PREPARED = new Symbol("REMOVE_PREPARED");
    public static final LauncherUtils INSTANCE = new LauncherUtils();

    /**
     * Interpolates each colour channel in linear light rather than on the raw sRGB bytes, while
     * alpha is interpolated directly. Ratio 0 gives start and ratio 1 gives end. For example,
     * opaque black and opaque white at 0.5 give linear 0.5 per channel, which encodes to 0.735 ×
     * 255 ≈ 188, so the result is 0xFFBCBCBC rather than the byte midpoint 0xFF7F7F7F.
     */
    public static int blendColors(float ratio, int start, int end) {
        // Equal colours are returned exactly as given, skipping the float round trip.
        if (start == end) {
            return start;
        } else {
            float startA = (float) (start >> 24 & 255) / 255.0F;
            float startR = srgbToLinear((float) (start >> 16 & 255) / 255.0F);
            float startG = srgbToLinear((float) (start >> 8 & 255) / 255.0F);
            float startB = srgbToLinear((float) (start & 255) / 255.0F);
            float endA = (float) (end >> 24 & 255) / 255.0F;
            float endR = srgbToLinear((float) (end >> 16 & 255) / 255.0F);
            float endG = srgbToLinear((float) (end >> 8 & 255) / 255.0F);
            float endB = srgbToLinear((float) (end & 255) / 255.0F);
            // ratio is not clamped; it must lie within 0..1 for each channel to stay within 0..255
            // before packing.
            float outA = startA + ratio * (endA - startA);
            float outR = linearToGamma(startR + ratio * (endR - startR));
            float outG = linearToGamma(startG + ratio * (endG - startG));
            float outB = linearToGamma(startB + ratio * (endB - startB));
            int alpha = Math.round(255.0F * outA);
            int red = Math.round(255.0F * outR);
            int green = Math.round(255.0F * outG);
            int blue = Math.round(255.0F * outB);
            // Packs the channels back as ARGB, the same layout the inputs were unpacked from.
            return (alpha << 24) | (red << 16) | (green << 8) | blue;
        }
    }

    public static final long millisToNanos(long millis) {
        // Converts with saturation: zero or negative input gives 0, and 9223372036854 ms or more,
        // about where millis × 1,000,000 would pass Long.MAX_VALUE, gives Long.MAX_VALUE. For
        // example, 5 gives 5,000,000.
        return millis <= 0L ? 0L : (millis >= 9223372036854L ? Long.MAX_VALUE : millis * 1000000L);
    }

    public static float srgbToLinear(float sRGB) {
        // Standard sRGB decoding on values in 0..1: a linear segment up to 0.04045, then a power
        // curve with exponent 2.4. For example, 0.5 becomes (0.555 / 1.055)^2.4 ≈ 0.214.
        return sRGB <= 0.04045F ? sRGB / 12.92F : (float) Math.pow((double) ((sRGB + 0.055F) / 1.055F), 2.4000000953674316D);
    }

    public static float linearToGamma(float linearColor) {
        // Inverse of srgbToLinear: a linear segment up to 0.0031308, then 1.055 × x^(1/2.4) −
        // 0.055. For example, 0.214 maps back to about 0.5, and linear 0.5 gives about 0.735.
        return linearColor <= 0.0031308F ? linearColor * 12.92F : (float) (1.0549999475479126D * Math.pow(linearColor, 0.4166666567325592D) - 0.054999999701976776D);
    }

    public static final int getPixelOffset(Context context, int resId) {
        // getDimensionPixelOffset converts to pixels and truncates toward zero; for example, 10.7
        // px gives 10.
        return context.getResources().getDimensionPixelOffset(resId);
    }

    public static final float getDimensionSize(Context context, int resId) {
        // getDimension returns the unrounded pixel value as a float.
        return context.getResources().getDimension(resId);
    }

    public static final float getDimensionPx(Context context, int resourceId) {
        // Same lookup as getDimensionSize.
        return context.getResources().getDimension(resourceId);
    }

    public static final int getDimensionOffset(Context context, int resourceId) {
        // Same lookup as getPixelOffset, including the truncation.
        return context.getResources().getDimensionPixelOffset(resourceId);
    }

    public static float resolveDimensionAttribute(Context context, int resId, TypedValue outValue, boolean resolveRefs,
                                                  int mask) {
        // The mask follows a default-argument pattern: bit 2 replaces outValue with a fresh
        // TypedValue, and bit 4 forces resolveRefs to true; other bits have no effect. For
        // example, mask 6 ignores both passed-in values.
        if ((mask & 2) != 0) {
            outValue = new TypedValue();
        }

        if ((mask & 4) != 0) {
            resolveRefs = true;
        }
        context.getTheme().resolveAttribute(resId, outValue, resolveRefs);
        // getDimension treats data as a complex dimension and converts it to pixels using the
        // display metrics.
        return outValue.getDimension(context.getResources().getDisplayMetrics());
    }

    public static boolean resolveBooleanAttribute(Context context, int resId, TypedValue outValue, boolean resolveRefs,
                                                  int mask) {
        // Same mask handling as resolveDimensionAttribute: bit 2 gives a fresh TypedValue, and bit
        // 4 forces reference resolution.
        if ((mask & 2) != 0) {
            outValue = new TypedValue();
        }

        if ((mask & 4) != 0) {
            resolveRefs = true;
        }

        context.getTheme().resolveAttribute(resId, outValue, resolveRefs);
        // Any non-zero data word counts as true.
        return outValue.data != 0;
    }

    public static int resolveAttributeData(Context context, int resId, TypedValue outValue, boolean resolveRefs,
                                           int mask) {
        // Same mask handling as resolveDimensionAttribute.
        if ((mask & 2) != 0) {
            outValue = new TypedValue();
        }

        if ((mask & 4) != 0) {
            resolveRefs = true;
        }

        context.getTheme().resolveAttribute(resId, outValue, resolveRefs);
        // Returns the raw data word, such as an ARGB colour or an integer; its meaning depends on
        // outValue.type, which is not examined here.
        return outValue.data;
    }

    public static final void clearTimeOfDay(Calendar calendar) {
        // The date fields are left unchanged.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Computes the Julian day number of the calendar's Gregorian date using integer arithmetic
     * only. For example, 2000-01-01 gives 2483334 + 336 − 51 + 1 − 32075 = 2451545.
     */
    public static final int toJulianDay(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Java's truncating division makes (month − 14) / 12 equal −1 for January and February and
        // 0 otherwise, so those two months count as the end of the previous year.
        int shiftedYear = year + 4800 + (month - 14) / 12;
        int a = (month - 14) / 12;
        // Each division truncates, and the formula depends on that: the terms are whole days,
        // leap-year corrections and century corrections.
        return 1461 * shiftedYear / 4 + (367 * (month - 2 - 12 * a)) / 12 - (year + 4900 + a) / 100 * 3 / 4 + day - 32075;
    }

    public static String getStringOrDefault(Context context, int resId, int firstArgId, int secondArgId,
                                            CharSequence firstArg, CharSequence secondArg, int mask) {
        // Bit 2 zeroes firstArgId and bit 4 zeroes secondArgId. Then bit 8 loads firstArg from
        // firstArgId and bit 16 loads secondArg from secondArgId. The id defaults are applied
        // before the lookups that use them; for example, mask 24 loads both arguments from the
        // given ids.
        if ((mask & 2) != 0) {
            firstArgId = 0;
        }

        if ((mask & 4) != 0) {
            secondArgId = 0;
        }

        if ((mask & 8) != 0) {
            firstArg = context.getString(firstArgId);
        }

        if ((mask & 16) != 0) {
            secondArg = context.getString(secondArgId);
        }

        // Exactly two format arguments are passed, and either one may be null.
        return context.getString(resId, new Object[]{firstArg, secondArg});
    }

    /**
     * Returns the first non-null value of locality, sub-locality, feature name, thoroughfare,
     * sub-admin area and admin area. When all of these are null, it returns whatever
     * getAddressLine(0) gives.
     */
    public static final String getBestLocationName(Address address) {
        String name = address.getLocality();
        if (name == null) {
            name = address.getSubLocality();
            if (name == null) {
                name = address.getFeatureName();
                if (name == null) {
                    name = address.getThoroughfare();
                    if (name == null) {
                        name = address.getSubAdminArea();
                        if (name == null) {
                            name = address.getAdminArea();
                            if (name == null) {
                                name = address.getAddressLine(0);
                            }
                        }
                    }
                }
            }
        }
        return name;
    }

    public static final String getTextString(EditText editText) {
        // Takes a String snapshot of the current text, so later edits do not change the returned
        // value.
        return editText.getText().toString();
    }

    /**
     * Rejects an Application context with IllegalArgumentException, then reads the night bits of
     * this context's configuration. Only UI_MODE_NIGHT_YES counts as dark, so
     * UI_MODE_NIGHT_UNDEFINED returns false.
     */
    public static final boolean isDarkTheme(Context context) {
        boolean isNotApp = !(context instanceof Application);
        if (!isNotApp) {
            throw new IllegalArgumentException("Dark mode state cannot be resolved through Application context");
        } else {
            int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            return nightMode == Configuration.UI_MODE_NIGHT_YES;
        }
    }

    public static String joinOrNull(String value, String[] delimiters, String[] mappedValues) {
        // Pairs delimiters with mappedValues by index and searches only up to the shorter array's
        // length. The first entry equal to value wins, null matches null, and no match returns
        // null. For example, "b" with {"a","b"} and {"1","2"} gives "2".
        int limit = Math.min(delimiters.length, mappedValues.length);
        for (int index = 0; index < limit; ++index) {
            String delimiter = delimiters[index];
            if (((value == null) && (delimiter == null)) || (value != null && value.equals(delimiter))) {
                return mappedValues[index];
            }
        }
        return null;
    }

    public static final void applyLocale(Resources resources, Locale appLocale) {
        Locale configLocale;

        Configuration configuration = resources.getConfiguration();

        // From API 24 the configuration holds a locale list whose first entry is the primary
        // locale; older versions have only the single locale field.
        configLocale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? configuration.getLocales().get(0) : configuration.locale;
        // The JVM default and the resources are changed only when the locale differs, so an
        // unchanged locale triggers no updateConfiguration.
        if (!Objects.equals(appLocale, configLocale)) {
            Locale.setDefault(appLocale);
            configuration.setLocale(appLocale);
            // updateConfiguration applies the changed configuration to this Resources object only.
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public static void logError(Throwable throwable, String message, int mask) {
        ErrorLogKt.logError(throwable, null);
    }

    public static void logException(Throwable throwable, String message, int mask) {
        // Joins the stack frames one per line; a limit of −1 means no truncation.
        String stackTraceJoined = ArraysKt.joinToString(throwable.getStackTrace(), "\n", "", "", -1, "...", null);
        Logger.error("logException" + ": message: " + message + " cause: " + throwable + "\nstackTrace: " + stackTraceJoined);
    }

    /**
     * Checks in order that the did claim equals params.expectedDid, that the issuer is exactly
     * "launcher-backend", and that the SHA512withRSA signature over the header.payload text
     * verifies with params.publicKey. The first failed check throws; on success the same jwt
     * object is returned.
     */
    public static final SignedJwt verifyToken(SignedJwt jwt, VerificationParams params)
            throws DIDException, SIException {
        JwtClaim didClaim = jwt.claims.claimMap.get("did");
        // A missing did claim is replaced by a MissingJwtClaim, so asString is always called on a
        // non-null object.
        if (!Equality.areEqual((didClaim == null ? new MissingJwtClaim() : didClaim).asString(),
                params.expectedDid)) {
            throw new DIDException();
        }
        if (!Equality.areEqual(jwt.claims.issuer, "launcher-backend")) {
            throw new SIException("issuer invalid.", null, 2);
        }
        // The signed content is everything before the last dot of the token
        int signedEnd = jwt.rawToken.lastIndexOf('.');
        // A token with no dot has no signed part and is rejected before any decoding.
        if (signedEnd < 0) {
            throw new SIException("JWT invalid.", null, 2);
        }
        byte[] signatureBytes;
        try {
            // JWT signatures are unpadded URL-safe Base64, hence these flags; a malformed string
            // surfaces as IllegalArgumentException and is rethrown as SIException.
            signatureBytes = Base64.decode(jwt.signature, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (IllegalArgumentException e) {
            throw new SIException("Received bytes didn't correspond to a valid Base64 encoded string.", e);
        }
        PublicKey publicKey = params.publicKey;
        // The UTF-8 bytes of header.payload, which is the text the signature covers.
        byte[] signedBytes = jwt.rawToken.substring(0, signedEnd).getBytes(StandardCharsets.UTF_8);
        boolean verified;
        try {
            Signature verifier = Signature.getInstance("SHA512withRSA");
            verifier.initVerify(publicKey);
            verifier.update(signedBytes);
            verified = verifier.verify(signatureBytes);
        } catch (NoSuchAlgorithmException e) {
            // A missing SHA512withRSA provider is a platform failure rather than a token failure,
            // so it is not mapped to SIException.
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            throw new SIException("Invalid key specification.", null, 2);
        } catch (SignatureException e) {
            throw new SIException("Signature exception.", null, 2);
        }
        // A well-formed signature that does not match still returns false here rather than
        // throwing, so it is turned into its own SIException.
        if (!verified) {
            throw new SIException("Signature verification failed.", null, 2);
        }
        return jwt;
    }

    public static InputConnection copyHintFromParent(InputConnection connection, EditorInfo editorInfo, View view) {
        // Walks up the View ancestors and takes the hint from the nearest WithHint. An
        // existing hint, or a null connection, is left as it is.
        if ((connection != null) && editorInfo.hintText == null) {
            ViewParent parent = view.getParent();
            while (true) {
                // Stops at the root, whose parent is not a View, so a view tree with no WithHint
                // ancestor leaves hintText null.
                if (!(parent instanceof View)) {
                    break;
                }
                if (parent instanceof WithHint) {
                    editorInfo.hintText = ((WithHint) parent).getHint();
                    break;
                }
                parent = parent.getParent();
            }
        }
        // Returns the connection unchanged; only editorInfo is modified.
        return connection;
    }

    public static void showErrorToast(Throwable throwable, Context context, String message, int mask) {
        // The toast text is always the error_unknown string; the throwable is logged after the
        // toast is shown.
        Toast.makeText(context, context.getString(R.string.error_unknown), Toast.LENGTH_SHORT).show();
        ErrorLogKt.logError(throwable, null);
    }

    public static String prefixTag(String tag) {
        // For example, "Foo" gives "TransportRuntime.Foo".
        return "TransportRuntime.".concat(tag);
    }

    public static String getGoogleAppId(Context context, String packageName, String defaultGoogleAppId) {
        // Throws NullPointerException with the message "null reference" for a null context, before
        // any resource lookup.
        Objects.requireNonNull(context, "null reference");
        // The google_app_id resource is looked up in the given package, or in the app's own when none
        // is given; without one the default id is returned.
        String packageId = TextUtils.isEmpty(packageName) ? ResourceUtils.getPackageId(context) : packageName;
        String appId = ResourceUtils.getString("google_app_id", context.getResources(), packageId);
        return appId != null ? appId : defaultGoogleAppId;
    }

    public static void logFormatted(String tag, String format, Object arg) {
        // The tag gets the same "TransportRuntime." prefix as prefixTag.
        String fullTag = prefixTag(tag);
        String message = String.format(format, arg);
    }

}
