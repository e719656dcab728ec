/*
 * Maps drag positions, velocities and margins for a sheet on the left edge, reading its bounds
 * from the SideSheetBehavior. Offsets run from getHiddenOffset, the negated sum of m0() and t0(),
 * to getExpandedOffset, the sum of w0() and t0() floored at zero. calculateSlideOffset and
 * isReleasedCloseToInnerEdge both measure against that span. The margin accessors and updaters all
 * read and write leftMargin.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;
import androidx.annotation.NonNull;

/**
 * Offsets and margins for a sheet that sits on the left edge.
 */
public final class SideSheetDragCallback extends SheetEdgeDelegate {
  public final SideSheetBehavior<? extends View> sheet;

  public SideSheetDragCallback(@NonNull SideSheetBehavior<? extends View> sheet) {
    this.sheet = sheet;
  }

  @Override
  public int getAdjacentMargin(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams) {
    return marginLayoutParams.leftMargin;
  }

  @Override
  public float calculateSlideOffset(int top) {
    float offset = getHiddenOffset();
    float outRange = getExpandedOffset() - offset;
    // Gives the linear position between hidden (0) and expanded (1). For example, with m0() at 300
    // and t0() and w0() at 0, hidden is -300 and expanded is 0, so top -150 gives 0.5.
    return (top - offset) / outRange;
  }

  @Override
  public int getLeadingMargin(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams) {
    return marginLayoutParams.leftMargin;
  }

  @Override
  public int getExpandedOffset() {
    return Math.max(0, sheet.w0() + sheet.t0());
  }

  @Override
  public int getHiddenOffset() {
    return -sheet.m0() - sheet.t0();
  }

  @Override
  public int getMaxViewPosition() {
    return sheet.t0();
  }

  @Override
  public int getMinViewPosition() {
    return -sheet.m0();
  }

  @Override
  public <V extends View> int getOuterEdge(@NonNull V view) {
    return view.getRight() + sheet.t0();
  }

  @Override
  public int getParentInnerEdge(@NonNull CoordinatorLayout parent) {
    return parent.getLeft();
  }

  @Override
  public int getSheetEdge() {
    return 1;
  }

  @Override
  public boolean isExpandingOutwards(float settlingVelocity) {
    // A positive velocity, moving right, counts as expanding.
    return settlingVelocity > 0;
  }

  @Override
  public boolean isReleasedCloseToInnerEdge(@NonNull View child) {
    // The span is halved with integer division. With hidden -300 and expanded 0 the threshold is
    // 150, so a right edge below 150 counts as close.
    return child.getRight() < (getExpandedOffset() - getHiddenOffset()) / 2;
  }

  @Override
  public boolean isSwipeSignificant(float xVelocity, float yVelocity) {
    return SwipeDirections.isMostlyHorizontal(xVelocity, yVelocity)
        && Math.abs(xVelocity) > sheet.y0();
  }

  @Override
  public boolean shouldHide(@NonNull View child, float upwardOffset) {
    return Math.abs(child.getLeft() + (upwardOffset * sheet.r0())) > sheet.s0();
  }

  @Override
  public void updateAdjacentMargin(@NonNull ViewGroup.MarginLayoutParams marginLayoutParams, int newMargin) {
    marginLayoutParams.leftMargin = newMargin;
  }

  @Override
  public void updateSiblingLayoutParams(
      @NonNull ViewGroup.MarginLayoutParams marginLayoutParams,
      int newOuterWidth,
      int newChildWidth) {
    // Sets the margin only when the new outer width is at most x0(); otherwise the margin is left
    // unchanged.
    if (newOuterWidth <= sheet.x0()) {
      marginLayoutParams.leftMargin = newChildWidth;
    }
  }
}
