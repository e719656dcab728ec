/*
 * A horizontal row that sits at the start edge of a TextInputLayout and holds a checkable icon
 * button followed by a prefix text view. The constructor reads the start icon and prefix
 * attributes from a TintTypedArray, and the setters then keep three things in step: icon
 * visibility, prefix padding and the row's own visibility. The row is shown only while the icon or
 * the prefix is visible, and each visibility change calls G0 on the owning layout. The prefix's
 * padding copies the start, top and bottom compound padding of the layout's d view, and it is
 * refreshed on every measure pass.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.TextViewCompat;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialResources;

/**
 * 开始图标容器
 */
@SuppressLint("ViewConstructor")
public class StartIconContainer extends LinearLayout {

    /**
     * Owning layout: its d view supplies the padding copied onto the prefix, and its G0 is called
     * after each visibility update.
     */
    public final TextInputLayout textInputLayout;
    public final CheckableImageButton iconView;// 图标展示View
    public final TextView prefixView;// 前缀展示
    /**
     * Never holds an empty sequence, because setPrefixText stores empty input as null; this lets
     * updateVisibility test for null alone.
     */
    @Nullable
    public CharSequence prefixText;// 前缀
    public int iconSize;// 图标大小
    @NonNull
    public ImageView.ScaleType scaleType;// 图标缩放格式
    /**
     * Kept so that setStartIconOnClickListener can pass the current long-click listener to
     * IconHelper along with the click listener.
     */
    public View.OnLongClickListener longClickListener;// 长按监听器
    /**
     * Stays null unless the startIconTint attribute or setIconTint supplies a value.
     */
    public ColorStateList iconTint;// 图标提色
    public PorterDuff.Mode iconTintMode;// 图标提色模式
    public boolean prefixHidden; // 前缀隐藏

    public StartIconContainer(TextInputLayout textInputLayout, TintTypedArray a8) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        // Starts hidden; only updateVisibility makes the row visible, once the icon or the prefix
        // has something to show.
        setVisibility(View.GONE);
        setOrientation(LinearLayout.HORIZONTAL);
        // The params are FrameLayout params, so the row expects a FrameLayout parent: it fills the
        // parent's height and wraps its width at the start edge.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.START));

        // 图标
        iconView = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(R.layout.design_text_input_start_icon, this, false);
        IconHelper.setCompatRippleBackgroundIfNeeded(iconView);

        prefixView = new AppCompatTextView(getContext());

        // The icon is set up before the prefix because setPrefixText ends in updateVisibility,
        // which reads the icon's visibility to decide whether the row is shown.
        initStartIcon(a8);
        initPrefixView(a8);
        // The order of the addView calls fixes the layout order: icon first, then prefix.
        addView(iconView);
        addView(prefixView);
    }


    /**
     * 设置开始图标
     *
     * @param startIconVisible 开始图标是否可见
     */
    public void setStartIconVisible(boolean startIconVisible) {
        // Acts only on a real change, because each change redoes the prefix padding and the row
        // visibility and calls G0 on the layout.
        if (isStartIconVisible() != startIconVisible) {
            iconView.setVisibility(startIconVisible ? VISIBLE : GONE);
            updatePrefixPadding();
            updateVisibility();
        }
    }

    public void initAccessibilityNodeInfo(@NonNull AccessibilityNodeInfoCompat info) {
        // A visible prefix labels the node and traversal follows it; without a prefix, traversal
        // follows the icon instead.
        if (prefixView.getVisibility() == VISIBLE) {
            info.setLabelFor(prefixView);
            info.setTraversalAfter(prefixView);
        } else {
            info.setTraversalAfter(iconView);
        }
    }

    /**
     * 更新前缀内边距
     */
    public void updatePrefixPadding() {
        TextView editText = textInputLayout.d;
        // Without a d view there is no padding to copy, so the prefix padding is left unchanged.
        if (editText == null) {
            return;
        }
        int startPaddingDefault;
        // With the icon shown the prefix gets no start padding because the icon already takes that
        // space; without the icon the prefix takes d's start padding so it lines up where the text
        // would start.
        if (isStartIconVisible()) {
            startPaddingDefault = 0;
        } else {
            startPaddingDefault = ViewCompatKt.getPaddingStart(editText);
        }
        // Top and bottom come from d's compound padding so the prefix text lines up vertically
        // with the input; the end gap is a fixed material dimension.
        ViewCompatKt.setPaddingRelative(prefixView, startPaddingDefault, editText.getCompoundPaddingTop(), getContext().getResources().getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding), editText.getCompoundPaddingBottom());
    }

    /**
     * 更新可见性
     */
    public final void updateVisibility() {
        // For example, a prefix of "$" that is not hidden shows the row even with the icon gone,
        // while a null prefix with a gone icon hides the whole row.
        int prefixVisibility = prefixText == null || prefixHidden ? GONE : VISIBLE;
        setVisibility(iconView.getVisibility() == VISIBLE || prefixVisibility == VISIBLE ? VISIBLE : GONE);
        prefixView.setVisibility(prefixVisibility);
        textInputLayout.G0();
    }

    /**
     * 获取前缀
     *
     * @return 前缀
     */
    @Nullable
    public CharSequence getPrefixText() {
        return prefixText;
    }


    /**
     * 获取前缀文字颜色
     *
     * @return 前缀文字颜色
     */
    @Nullable
    public ColorStateList getPrefixTextColors() {
        return prefixView.getTextColors();
    }

    /**
     * 获取补偿宽度
     *
     * @return 补偿宽度
     */
    public int getOffsetWidth() {
        // Both values stay 0 while the icon is hidden, so only the start paddings count.
        int iconWidth = 0;
        int marginWidth = 0;
        if (isStartIconVisible()) {
            marginWidth = MarginLayoutParamsCompat.getMarginEnd((ViewGroup.MarginLayoutParams) iconView.getLayoutParams());
            // Uses the measured width, so the result is only meaningful after a measure pass; for
            // example a 48px icon with a 16px end margin, row padding 0 and prefix start padding 4
            // gives 68.
            iconWidth = iconView.getMeasuredWidth() + marginWidth;
        }
        return iconWidth + ViewCompatKt.getPaddingStart(this) + ViewCompatKt.getPaddingStart(prefixView);
    }

    /**
     * 获取前缀文字视图
     *
     * @return 前缀文字视图
     */
    @NonNull
    public TextView getPrefixView() {
        return prefixView;
    }

    /**
     * 获取开始图标内容描述
     *
     * @return 开始图标内容描述
     */
    @Nullable
    public CharSequence getStartIconContentDescription() {
        return iconView.getContentDescription();
    }

    /**
     * 获取开始图标的 drawable
     *
     * @return drawable
     */
    @Nullable
    public Drawable getStartIconDrawable() {
        return iconView.getDrawable();
    }

    /**
     * 获取图标大小
     *
     * @return 图标大小
     */
    public int getIconSize() {
        return iconSize;
    }

    /**
     * 获取缩放格式
     *
     * @return 缩放格式
     */
    @NonNull
    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }


    /**
     * 初始话前缀视图
     *
     * @param a8 TypedArray 对象
     */
    public final void initPrefixView(TintTypedArray a8) {
        // Hidden until setPrefixText below runs updateVisibility with non-empty text.
        prefixView.setVisibility(View.GONE);
        prefixView.setId(R.id.textinput_prefix_text);
        prefixView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Live region mode 1 is polite, so accessibility services announce changes to the prefix
        // text.
        ViewCompatKt.setAccessibilityLiveRegion(prefixView, 1);
        setPrefixTextAppearance(a8.getResourceId(R.styleable.TextInputLayout_prefixTextAppearance, 0));
        if (a8.hasValue(R.styleable.TextInputLayout_prefixTextColor)) {
            setPrefixTextColor(a8.getColorStateList(R.styleable.TextInputLayout_prefixTextColor));
        }
        // A missing attribute gives null, which setPrefixText treats as "no prefix".
        setPrefixText(a8.getText(R.styleable.TextInputLayout_prefixText));
    }

    /**
     * 初始话开始图标
     *
     * @param a8 TypedArray 对象
     */
    public final void initStartIcon(TintTypedArray a8) {
        if (MaterialResources.isFontScaleAtLeast1_3(getContext())) {
            // At font scales of 1.3 or more the icon's end margin is set to zero.
            MarginLayoutParamsCompat.setMarginEnd((ViewGroup.MarginLayoutParams) iconView.getLayoutParams(), 0);
        }
        // Both listeners are installed as null through IconHelper so the icon starts without click
        // handlers until a caller sets them.
        setStartIconOnClickListener(null);
        setLongClickListener(null);
        if (a8.hasValue(R.styleable.TextInputLayout_startIconTint)) {
            // Tint and tint mode are read before the drawable so that setStartIconDrawable can
            // apply them straight away.
            iconTint = MaterialResources.getColorStateList(getContext(), a8, R.styleable.TextInputLayout_startIconTint);
        }
        if (a8.hasValue(R.styleable.TextInputLayout_startIconTintMode)) {
            iconTintMode = ViewUtils.parseTintMode(a8.getInt(R.styleable.TextInputLayout_startIconTintMode, -1), null);
        }
        // The content description and the checkable flag are read only when a drawable is given,
        // and checkable defaults to true.
        if (a8.hasValue(R.styleable.TextInputLayout_startIconDrawable)) {
            setStartIconDrawable(a8.getDrawable(R.styleable.TextInputLayout_startIconDrawable));
            if (a8.hasValue(R.styleable.TextInputLayout_startIconContentDescription)) {
                setStartIconContentDescription(a8.getText(R.styleable.TextInputLayout_startIconContentDescription));
            }
            setCheckable(a8.getBoolean(R.styleable.TextInputLayout_startIconCheckable, true));
        }
        // Without the attribute, the minimum size falls back to the material minimum touch target
        // dimension.
        setIconSize(a8.getDimensionPixelSize(R.styleable.TextInputLayout_startIconMinSize, getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size)));
        if (a8.hasValue(R.styleable.TextInputLayout_startIconScaleType)) {
            setScaleType(IconHelper.convertScaleType(a8.getInt(R.styleable.TextInputLayout_startIconScaleType, -1)));
        }
    }

    public boolean isCheckable() {
        return iconView.a();
    }

    public boolean isStartIconVisible() {
        return iconView.getVisibility() == VISIBLE;
    }

    public void setPrefixHidden(boolean hidden) {
        // The prefix text is kept, so clearing the flag shows the same prefix again.
        prefixHidden = hidden;
        updateVisibility();
    }

    /**
     * 刷新图标的状态，例如在图标着色期间
     */
    public void refreshIconState() {
        IconHelper.refreshIconDrawableState(textInputLayout, iconView, iconTint);
    }

    /**
     * 设置前缀文字
     *
     * @param prefixText 前缀文字
     */
    public void setPrefixText(@Nullable CharSequence prefixText) {
        // The view still gets the original argument: "" stores null, the view shows "", and the
        // prefix ends up GONE.
        this.prefixText = TextUtils.isEmpty(prefixText) ? null : prefixText;
        prefixView.setText(prefixText);
        updateVisibility();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-copies the padding after every measure, so the prefix keeps following d's padding
        // when that padding changes.
        updatePrefixPadding();
    }

    public void setPrefixTextAppearance(@StyleRes int prefixTextAppearance) {
        TextViewCompat.setTextAppearance(prefixView, prefixTextAppearance);
    }

    public void setPrefixTextColor(@NonNull ColorStateList prefixTextColor) {
        prefixView.setTextColor(prefixTextColor);
    }

    public void setCheckable(boolean checkable) {
        iconView.setCheckable(checkable);
    }

    public void setStartIconContentDescription(@Nullable CharSequence contentDescription) {
        // Compares references, so an equal but distinct sequence is still set again.
        if (getStartIconContentDescription() != contentDescription) {
            iconView.setContentDescription(contentDescription);
        }
    }

    /**
     * 设置起始图标的显示图片，可以设置为 null
     *
     * @param startIconDrawable 起始图标展示的drawable
     */
    public void setStartIconDrawable(@Nullable Drawable startIconDrawable) {
        // With a drawable, the tint is applied before the icon is made visible and its drawable
        // state is refreshed; with null, the icon is hidden and its listeners and description are
        // cleared.
        iconView.setImageDrawable(startIconDrawable);
        if (startIconDrawable != null) {
            IconHelper.applyIconTint(textInputLayout, iconView, iconTint, iconTintMode);
            setStartIconVisible(true);
            refreshIconState();
        } else {
            setStartIconVisible(false);
            setStartIconOnClickListener(null);
            setLongClickListener(null);
            setStartIconContentDescription(null);
        }
    }

    /**
     * 设置图标大小
     *
     * @param iconSize 图标大小
     */
    public void setIconSize(@Px int iconSize) {
        if (iconSize < 0) {
            // A negative size is passed to Checks.fail and returns here, leaving the field and the
            // icon unchanged.
            Checks.fail("startIconSize cannot be less than 0");
            return;
        }
        // The field starts at 0, so a requested size of 0 is skipped until another size has been
        // set.
        if (iconSize != this.iconSize) {
            this.iconSize = iconSize;
            IconHelper.setIconMinSize(iconView, iconSize);
        }
    }

    public void setStartIconOnClickListener(@Nullable View.OnClickListener listener) {
        // The stored long-click listener goes along with the click listener, so setting the
        // long-click listener first lets this call take it into account.
        IconHelper.setIconOnClickListener(iconView, listener, longClickListener);
    }

    public void setLongClickListener(@Nullable View.OnLongClickListener onLongClickListener) {
        longClickListener = onLongClickListener;
        IconHelper.setIconOnLongClickListener(iconView, onLongClickListener);
    }

    /**
     * 设置缩放类型
     *
     * @param scaleType 缩放类型
     */
    public void setScaleType(@NonNull ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        IconHelper.setIconScaleType(iconView, scaleType);
    }

    /**
     * 设置图标着色
     *
     * @param iconTint 图标着色
     */
    public void setIconTint(@Nullable ColorStateList iconTint) {
        // Re-applies only when the reference changes, using the current tint mode; setIconTintMode
        // below does the same with the current tint.
        if (this.iconTint != iconTint) {
            this.iconTint = iconTint;
            IconHelper.applyIconTint(textInputLayout, iconView, iconTint, iconTintMode);
        }
    }

    /**
     * 设置提色模式
     *
     * @param iconTintMode 提色模式
     */
    public void setIconTintMode(@Nullable PorterDuff.Mode iconTintMode) {
        if (this.iconTintMode != iconTintMode) {
            this.iconTintMode = iconTintMode;
            IconHelper.applyIconTint(textInputLayout, iconView, iconTint, iconTintMode);
        }
    }

}
