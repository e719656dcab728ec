/*
 * Narrows a Glide request manager so that chained calls return this wrapper type and builders come
 * back typed as AppRequestBuilder. Almost every method calls RequestManagerBase and casts the
 * result. as() is the exception: it builds an AppRequestBuilder directly from the stored glide and
 * context. The other as- and load methods throw ClassCastException unless the base returns
 * AppRequestBuilder instances. Default options reach the base only as AppRequestOptions.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;

import java.io.File;
import java.net.URL;
import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;

public  class GlideRequestManagerWrapper extends RequestManagerBase {
    public GlideRequestManagerWrapper(@NonNull Glide glide, @NonNull Lifecycle2 lifecycle, @NonNull FilterProvider treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void setDefaultRequestOptions(@NonNull RequestOptionsBase requestOptions) {
        // Options that are already AppRequestOptions pass through unchanged. Any other type is
        // applied onto a fresh AppRequestOptions, so the base always receives the app subclass.
        if (requestOptions instanceof AppRequestOptions) {
            super.setDefaultRequestOptions(requestOptions);
        } else {
            super.setDefaultRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }

    @Override
    @NonNull
    public GlideRequestManagerWrapper addListener(RequestListener<Object> listener) {
        // Same behaviour as the base. The cast lets callers keep chaining on the wrapper type, and
        // it requires the base to return this manager.
        return (GlideRequestManagerWrapper) super.addListener(listener);
    }

    @Override
    @NonNull
    public synchronized GlideRequestManagerWrapper applyRequestOptions(@NonNull RequestOptionsBase requestOptions) {
        return (GlideRequestManagerWrapper) super.applyRequestOptions(requestOptions);
    }

    @Override
    @NonNull
    @CheckResult
    public <ResourceType> AppRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> cls) {
        // Does not call super, so the builder is always an AppRequestBuilder tied to this manager,
        // the shared glide instance and the stored context, whatever cls is.
        return new AppRequestBuilder<>(this.glide, this, cls, this.context);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Bitmap> asBitmap()  {
        // The base result is cast unchecked to AppRequestBuilder; if the base returned another
        // builder type, the call would fail with ClassCastException rather than here at compile
        // time.
        return (AppRequestBuilder) super.asBitmap();
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> asDrawable(){
        return (AppRequestBuilder) super.asDrawable();
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<File> asFile(){
        return (AppRequestBuilder) super.asFile();
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<GifDrawable> asGif(){
        return (AppRequestBuilder) super.asGif();
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<File> downloadOnly(@Nullable Object obj){
        // Same cast pattern as the as- methods, used for a file request of the given model.
        return (AppRequestBuilder) super.downloadOnly(obj);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<File> downloadOnlyDefault() {
        return (AppRequestBuilder) super.downloadOnlyDefault();
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> loadBitmap( @Nullable Bitmap bitmap)  {
        // Each load overload passes its model to the base unchanged, null included as the
        // annotations allow, and recasts the returned Drawable builder.
        return (AppRequestBuilder) super.loadBitmap(bitmap);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> loadDrawable(@Nullable Drawable drawable)  {
        return (AppRequestBuilder) super.loadDrawable(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> loadUri(@Nullable Uri uri)  {
        return (AppRequestBuilder) super.loadUri(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> loadFile(@Nullable File file){
        return (AppRequestBuilder) super.loadFile(file);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> loadResourceId(@DrawableRes @RawRes @Nullable Integer num) {
        return (AppRequestBuilder) super.loadResourceId(num);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> loadObject(@Nullable Object obj)  {
        return (AppRequestBuilder) super.loadObject(obj);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> load(@Nullable String str)  {
        return (AppRequestBuilder) super.load(str);
    }

    @Override
    @Deprecated
    @CheckResult
    public AppRequestBuilder<Drawable> loadUrl(@Nullable URL url)  {
        // Marked deprecated and, unlike the other overloads, not annotated @NonNull; otherwise it
        // forwards the same way.
        return (AppRequestBuilder) super.loadUrl(url);
    }

    @Override
    @NonNull
    @CheckResult
    public AppRequestBuilder<Drawable> loadBytes(@Nullable byte[] bArr)  {
        return (AppRequestBuilder) super.loadBytes(bArr);
    }

    @Override
    @NonNull
    public synchronized GlideRequestManagerWrapper applyOptions(@NonNull RequestOptionsBase baseRequestOptions) {
        return (GlideRequestManagerWrapper) super.applyOptions(baseRequestOptions);
    }
}
