// Plain stand-in for the Crosswalk web view (a renderer, not rebuilt): only what this project calls.
package org.xwalk.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The system WebView, set up from XWalkPreferences and keeping links inside itself.
 */
public class XWalkView extends WebView {

    public XWalkView(Context context) {
        this(context, null);
    }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(XWalkPreferences.getValue("enable-javascript"));
        settings.setJavaScriptCanOpenWindowsAutomatically(XWalkPreferences.getValue("javascript-can-open-window"));
        settings.setSupportMultipleWindows(XWalkPreferences.getValue("support-multiple-windows"));
        WebView.setWebContentsDebuggingEnabled(XWalkPreferences.getValue("remote-debugging"));
        setWebViewClient(new WebViewClient());
    }
}
