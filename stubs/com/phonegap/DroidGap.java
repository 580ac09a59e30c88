/*
 * Stand-in for PhoneGap's DroidGap, which no registry reachable here serves. It holds only what
 * fnbbl calls: init() makes a WebView and shows it, loadUrl(String) loads a URL into it.
 */
package com.phonegap;

import android.app.Activity;
import android.webkit.WebView;

public class DroidGap extends Activity {

    private WebView appView;

    public void init() {
        appView = new WebView(this);
        setContentView(appView);
    }

    public void loadUrl(String url) {
        appView.loadUrl(url);
    }
}
