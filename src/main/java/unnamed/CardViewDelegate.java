/*
 * Contract for an object that applies and reports a card's background color, corner radius,
 * elevation and maximum elevation; every method but releaseResources is handed the CardRef it acts
 * on, so one delegate instance can serve many cards.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import org.jetbrains.annotations.Nullable;

public interface CardViewDelegate {
    float getElevation(CardRef view);

    void setCardBackgroundColor(CardRef view, @Nullable ColorStateList color);

    void setElevation(CardRef view, float elevation);

    void setRadius(CardRef view, float radius);

    /**
     * Supplies all the starting appearance values of a card in one call.
     */
    void initialize(CardRef view, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation);

    ColorStateList getCardBackgroundColor(CardRef view);

    float getMaxElevation(CardRef view);

    float getMinHeight(CardRef view);

    float getMinWidth(CardRef view);

    float getRadius(CardRef view);

    void initializeShadow(CardRef view);

    void setMaxElevation(CardRef view, float maxElevation);

    void releaseMaterials(CardRef view);

    void releaseResources();

    void updatePadding(CardRef view);
}
