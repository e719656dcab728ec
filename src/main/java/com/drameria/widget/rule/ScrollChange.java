package com.drameria.widget.rule;

/** Told by RulerHelper how far to scroll so the current mark sits at the ruler's centre. */
public interface ScrollChange {
    void startScroll(int distance);
}
