package unnamed;

import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

/**
 * 图片目标回调接口
 * @param <R> 资源类型
 */
public interface ImageTarget<R> extends LifecycleListener {

    /**
     * 常量：表示原始图片尺寸
     */
    int SIZE_ORIGINAL = Integer.MIN_VALUE;

    /**
     * 当图片加载完成时调用
     *
     * @param resource  加载完成的图片资源
     * @param transition 过渡对象，可为 null
     */
    void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition);

    /**
     * 当图片加载失败时调用
     *
     * @param errorDrawable 加载失败时显示的占位图，可为 null
     */
    void onLoadFailed(@Nullable Drawable errorDrawable);

    /**
     * 获取目标视图期望的图片尺寸
     *
     * @param callback 获取尺寸后的回调
     */
    void getSize(@NonNull SizeReadyCallback callback);

    /**
     * 获取当前关联的加载请求
     *
     * @return 加载请求 request，可为 null
     */
    @Nullable
    Playback getRequest();

    /**
     * 设置关联的加载请求
     *
     * @param request 加载请求实例，可为 null
     */
    void setRequest(@Nullable Playback request);

    /**
     * 移除尺寸回调
     *
     * @param callback 尺寸回调实例
     */
    void removeCallback(@NonNull SizeReadyCallback callback);

    /**
     * 图片加载已开始时调用
     *
     * @param placeholder 加载开始时使用的占位图，可为 null
     */
    void onLoadStarted(@Nullable Drawable placeholder);

    /**
     * 图片加载已清除时调用
     *
     * @param placeholder 清除时显示的占位图，可为 null
     */
    void onLoadCleared(@Nullable Drawable placeholder);
}
