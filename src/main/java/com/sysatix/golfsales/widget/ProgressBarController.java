/*
 * Wraps one ProgressBar on a 0–100 scale. start resets and shows it, setProgress moves it and
 * hides it at 100, and release drops the reference, after which every call returns at once. A null
 * bar makes the whole controller do nothing.
 */
package com.sysatix.golfsales.widget;

import android.view.View;
import android.widget.ProgressBar;

/**
 * Drives the page-load progress bar of the web screens: shown when loading starts, advanced with
 * the page progress, hidden once the page reaches 100.
 */
public class ProgressBarController {
    private ProgressBar progressBar;

    public ProgressBarController(ProgressBar progressBar) {
        this.progressBar = progressBar;
        if (progressBar != null) {
            progressBar.setMax(100);
        }
    }

    public void start() {
        if (progressBar == null) return;
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void setProgress(int progress) {
        if (progressBar == null) return;
        progressBar.setProgress(progress);
        // Any value of 100 or more hides the bar, and a later lower value shows it again.
        progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    public void release() {
        progressBar = null;
    }
}
