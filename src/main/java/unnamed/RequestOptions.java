/*
 * Typed Glide request options that narrow every chained call from the base options class to
 * RequestOptions. Each override calls the superclass version and casts the result. That cast
 * succeeds only when the superclass returns a RequestOptions, such as this object. Static
 * factories start from a fresh instance and apply one setting. Six of them instead build the
 * result once, finish it with e(), store it in a public static field and return that same object
 * on later calls. The other factories create a new instance on every call, so those results can be
 * configured further without affecting anyone else.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class RequestOptions extends BaseRequestOptions implements Cloneable {
    /**
     * Lazily built shared instances, one per parameterless factory. Each stays null until its
     * factory's first call, and any code can reassign these public fields, which changes what
     * later callers receive.
     */
    public static RequestOptions noTransformCache;
    public static RequestOptions centerCropCache;
    public static RequestOptions fitCenterCache;
    public static RequestOptions noAnimationCache;
    public static RequestOptions circleCropCache;
    public static RequestOptions centerInsideCache;

    @CheckResult
    @NonNull
    public static RequestOptions noAnimationOptions() {
        // Built on the first call by chaining j and then e on a new instance, then returned
        // unchanged on every later call.
        if (noAnimationCache == null) {
            noAnimationCache = new RequestOptions().j().e();
        }
        return noAnimationCache;
    }

    @CheckResult
    @NonNull
    public static RequestOptions dontTransformOptions() {
        // Built once from A followed by e, then reused by every caller.
        if (noTransformCache == null) {
            noTransformCache = new RequestOptions().A().e();
        }
        return noTransformCache;
    }

    @NonNull
    @CheckResult
    public static RequestOptions signatureOf(@NonNull Key cacheKey) {
        // Creates a fresh instance on each call, because the key differs from caller to caller and
        // is not cached.
        return new RequestOptions().E0(cacheKey);
    }

    @NonNull
    @CheckResult
    public static RequestOptions centerCropOptions() {
        // Built once from i followed by e and kept in centerCropCache.
        if (centerCropCache == null) {
            centerCropCache = new RequestOptions().i().e();
        }
        return centerCropCache;
    }

    @CheckResult
    @NonNull
    public static RequestOptions fitCenterOptions() {
        // Built once from h followed by e and kept in fitCenterCache.
        if (fitCenterCache == null) {
            fitCenterCache = new RequestOptions().h().e();
        }
        return fitCenterCache;
    }

    @CheckResult
    @NonNull
    public static RequestOptions priorityOf(@NonNull Priority priority) {
        // Creates a new instance per call; only the six parameterless factories cache their
        // result.
        return new RequestOptions().x0(priority);
    }

    @NonNull
    @CheckResult
    public static RequestOptions transformOf(@NonNull Transformation<Bitmap> transformation) {
        // Wraps a single bitmap transformation through J0 on a fresh instance.
        return new RequestOptions().J0(transformation);
    }

    @NonNull
    @CheckResult
    public static RequestOptions errorDrawableOf(@Nullable Drawable errorDrawable) {
        // A null drawable is accepted, as the Nullable annotation allows, and passed on to w0
        // unchanged.
        return new RequestOptions().w0(errorDrawable);
    }

    @NonNull
    @CheckResult
    public static RequestOptions errorIdOf(@DrawableRes int errorId) {
        // The id is expected to be a drawable resource id and is forwarded to v0.
        return new RequestOptions().v0(errorId);
    }

    @NonNull
    @CheckResult
    public static RequestOptions overrideDimensionsOf(int width, int height) {
        // Both dimensions are forwarded as given to u0; no range check happens here.
        return new RequestOptions().u0(width, height);
    }

    @NonNull
    @CheckResult
    public static RequestOptions overrideSizeOf(int size) {
        // A single size value goes to t0, as opposed to the separate width and height of
        // overrideDimensionsOf.
        return new RequestOptions().t0(size);
    }

    @NonNull
    @CheckResult
    public static <T> RequestOptions optionOf(@NonNull Option<T> option, @NonNull T value) {
        // The type parameter ties the value's type to the option's type at compile time.
        return new RequestOptions().D0(option, value);
    }

    @NonNull
    @CheckResult
    public static RequestOptions circleCropOptions() {
        if (circleCropCache == null) {
            // Built once from s followed by e and kept in circleCropCache.
            circleCropCache = new RequestOptions().s().e();
        }
        return circleCropCache;
    }

    @NonNull
    @CheckResult
    public static RequestOptions centerInsideOptions() {
        if (centerInsideCache == null) {
            // Built once from r followed by e and kept in centerInsideCache.
            centerInsideCache = new RequestOptions().r().e();
        }
        return centerInsideCache;
    }

    @NonNull
    @CheckResult
    public static RequestOptions frameTimeOf(@IntRange(from = 0) long value) {
        // The annotation marks 0 as the lowest expected value; it is a lint hint only, and nothing
        // here enforces it at run time.
        return new RequestOptions().C(value);
    }

    @NonNull
    @CheckResult
    public static RequestOptions decodeFormatOf(@NonNull DecodeFormat format) {
        return new RequestOptions().B(format);
    }

    @NonNull
    @CheckResult
    public static RequestOptions placeholderDrawableOf(@Nullable Drawable drawable) {
        return new RequestOptions().x(drawable);
    }

    @NonNull
    @CheckResult
    public static RequestOptions placeholderIdOf(@DrawableRes int resourceId) {
        return new RequestOptions().w(resourceId);
    }

    @NonNull
    @CheckResult
    public static RequestOptions qualityOf(@IntRange(from = 0, to = 100) int value) {
        // Expected range is 0 to 100 inclusive per the annotation, for example 90; the value is
        // passed to v without clamping.
        return new RequestOptions().v(value);
    }

    @NonNull
    @CheckResult
    public static RequestOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
        // The compress format comes from the platform Bitmap class and is forwarded to u.
        return new RequestOptions().u(format);
    }

    @NonNull
    @CheckResult
    public static RequestOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
        return new RequestOptions().t(strategy);
    }

    @NonNull
    @CheckResult
    public static RequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
        return new RequestOptions().q(strategy);
    }

    @NonNull
    @CheckResult
    public static RequestOptions timeoutOf(@IntRange(from = 0) int value) {
        // Expected to be 0 or more, per the annotation; the value is not checked in this method.
        return new RequestOptions().I0(value);
    }

    @NonNull
    @CheckResult
    public static RequestOptions decodeTypeOf(@NonNull Class<?> clazz) {
        return new RequestOptions().m(clazz);
    }

    @NonNull
    @CheckResult
    public static RequestOptions skipMemoryCacheOf(boolean skipMemoryCache) {
        // Forwards the boolean to G0 on a fresh instance, so either value produces a new object.
        return new RequestOptions().G0(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    public static RequestOptions sizeMultiplierOf(@FloatRange(from = 0.0, to = 1.0) float value) {
        // Expected between 0.0 and 1.0 per the annotation, for example 0.5; out-of-range values
        // are forwarded without correction.
        return new RequestOptions().F0(value);
    }

    @CheckResult
    @Override
    public RequestOptions clone() {
        // Object.clone is declared in the superclass chain; the cast keeps the copy typed as
        // RequestOptions.
        return (RequestOptions) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions G0(boolean skipMemoryCache) {
        // Every override from here on follows the same pattern: call super, cast, return. Adding a
        // method to the superclass needs a matching override here, or chained calls fall back to
        // the base type.
        return (RequestOptions) super.G0(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions m(@NonNull Class<?> clazz) {
        return (RequestOptions) super.m(clazz);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions H0(@Nullable Resources.Theme theme) {
        // A null theme is allowed by the annotation and forwarded unchanged.
        return (RequestOptions) super.H0(theme);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions n() {
        return (RequestOptions) super.n();
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions I0(@IntRange(from = 0) int timeout) {
        return (RequestOptions) super.I0(timeout);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions q(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (RequestOptions) super.q(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions J0(@NonNull Transformation<Bitmap> transformation) {
        return (RequestOptions) super.J0(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions r() {
        return (RequestOptions) super.r();
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> RequestOptions M0(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (RequestOptions) super.M0(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions s() {
        return (RequestOptions) super.s();
    }

    @NonNull
    @CheckResult
    @SafeVarargs
    @Override
    public final RequestOptions O0(@NonNull Transformation<Bitmap>... transformations) {
        return (RequestOptions) super.O0(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions t(@NonNull DownsampleStrategy downsampleStrategy) {
        return (RequestOptions) super.t(downsampleStrategy);
    }

    @NonNull
    @CheckResult
    @SafeVarargs
    @Override
    @Deprecated
    public final RequestOptions P0(@NonNull Transformation<Bitmap>... transformations) {
        return (RequestOptions) super.P0(transformations);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions Q0(boolean isTransformationRequired) {
        return (RequestOptions) super.Q0(isTransformationRequired);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions u(@NonNull Bitmap.CompressFormat compressFormat) {
        return (RequestOptions) super.u(compressFormat);
    }

    @CheckResult
    @NonNull
    @Override
    public RequestOptions R0(boolean isTransformationAllowed) {
        return (RequestOptions) super.R0(isTransformationAllowed);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions v(@IntRange(from = 0, to = 100) int quality) {
        return (RequestOptions) super.v(quality);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions w(@DrawableRes int resourceId) {
        return (RequestOptions) super.w(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions x(@Nullable Drawable drawable) {
        return (RequestOptions) super.x(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions y(@DrawableRes int resourceId) {
        return (RequestOptions) super.y(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions z(@Nullable Drawable drawable) {
        return (RequestOptions) super.z(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions A() {
        return (RequestOptions) super.A();
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions B(@NonNull DecodeFormat decodeFormat) {
        return (RequestOptions) super.B(decodeFormat);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions C(@IntRange(from = 0) long frameTimeMicros) {
        return (RequestOptions) super.C(frameTimeMicros);
    }

    @NonNull
    @Override
    public RequestOptions j0() {
        return (RequestOptions) super.j0();
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions k0(boolean preventLogging) {
        return (RequestOptions) super.k0(preventLogging);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions l0() {
        return (RequestOptions) super.l0();
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions m0() {
        return (RequestOptions) super.m0();
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions n0() {
        return (RequestOptions) super.n0();
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions o0() {
        return (RequestOptions) super.o0();
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions q0(@NonNull Transformation<Bitmap> transformation) {
        return (RequestOptions) super.q0(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public <T> RequestOptions s0(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        return (RequestOptions) super.s0(resourceClass, transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions t0(int size) {
        return (RequestOptions) super.t0(size);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions u0(int width, int height) {
        return (RequestOptions) super.u0(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions v0(@DrawableRes int errorId) {
        return (RequestOptions) super.v0(errorId);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions w0(@Nullable Drawable errorDrawable) {
        return (RequestOptions) super.w0(errorDrawable);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions a(@NonNull Options<?> other) {
        // Accepts options of any type parameter and returns the merged result typed as
        // RequestOptions.
        return (RequestOptions) super.a(other);
    }

    @NonNull
    @Override
    public RequestOptions e() {
        return (RequestOptions) super.e();
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions x0(@NonNull Priority priority) {
        return (RequestOptions) super.x0(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions h() {
        return (RequestOptions) super.h();
    }

    @NonNull
    @CheckResult
    @Override
    public <T> RequestOptions D0(@NonNull Option<T> option, @NonNull T value) {
        return (RequestOptions) super.D0(option, value);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions i() {
        return (RequestOptions) super.i();
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions E0(@NonNull Key signature) {
        return (RequestOptions) super.E0(signature);
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions j() {
        return (RequestOptions) super.j();
    }

    @NonNull
    @CheckResult
    @Override
    public RequestOptions F0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (RequestOptions) super.F0(sizeMultiplier);
    }
}
