/*
 * Clickable text span that hands each click to a supplied listener and draws its text in a fixed
 * blue color.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import org.jetbrains.annotations.NotNull;

public final class ColoredClickableSpan extends ClickableSpan {
    public final int color;
    @NotNull public final View.OnClickListener listener;
    /**
     * Starts false, so the text is drawn without an underline unless a caller sets this before
     * drawing.
     */
    public boolean underlined;

    public ColoredClickableSpan(@NotNull View.OnClickListener listener) {
        super();
        this.listener = listener;
        this.color = Color.BLUE;
    }

    @Override
    public void onClick(@NotNull View widget) {
        this.listener.onClick(widget);
    }

    @Override
    public void updateDrawState(@NotNull TextPaint ds) {
        ds.setColor(this.color);
        ds.setUnderlineText(this.underlined);
    }
}
