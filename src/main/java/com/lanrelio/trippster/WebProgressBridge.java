/*
 * Forwards each progress percent to WebSupport.setProgress multiplied by 100, so 50 becomes 5000.
 */
package com.lanrelio.trippster;

import com.lanrelio.library.views.ProgressListener;

final class WebProgressBridge implements ProgressListener {
    final WebSupport webSupport;

    WebProgressBridge(WebSupport support) {
        webSupport = support;
    }

    @Override
    public final void onProgress(int percent) {
        webSupport.setProgress(percent * 100);
    }
}
