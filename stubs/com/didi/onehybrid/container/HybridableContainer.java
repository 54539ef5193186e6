// Stand-in for the onehybrid SDK's com.didi.onehybrid.container.HybridableContainer: what a bridge
// module is created with, the page's web view and the activity it runs in.
package com.didi.onehybrid.container;

import android.app.Activity;
import android.webkit.WebView;

public interface HybridableContainer {

    Activity getActivity();

    WebView getWebView();
}
