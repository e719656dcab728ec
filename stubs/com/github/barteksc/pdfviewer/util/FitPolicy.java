// Stand-in for android-pdf-viewer's FitPolicy (no registry serves the library).
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
