/*
 * Opens a game ad in a JavaScript-enabled WebView. The activity reads the serialized AdItem from
 * its Intent and loads the URL of the unit's first game. The page's wxLogin calls go to
 * UNADGameAdLoader.wxLogin.
 */
package com.renrotor.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.renrotor.sdk.dto.AdItem;

/**
 * Shows the first game of the "adItem" extra in a WebView. The game page asks for a login through
 * the "unad" JavaScript interface.
 */
public class GameAdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdItem adItem = (AdItem) getIntent().getSerializableExtra("adItem");
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new GameJsInterface(), "unad");
        setContentView(webView);
        // Only index 0 is loaded; any further games of the unit are not shown.
        webView.loadUrl(adItem.getGames().get(0).getUrl());
    }

    static class GameJsInterface {
        @JavascriptInterface
        public void wxLogin() {
            UNADGameAdLoader.wxLogin();
        }
    }
}
