/*
 * Fills the screen with a WebView that loads the link passed under MySuperAppApplication.VideoKey.
 */
package com.elvivio.ptisongs.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.elvivio.ptisongs.MySuperAppApplication;

/**
 * Plays the video whose link comes under MySuperAppApplication.VideoKey, in a WebView.
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // JavaScript is turned on so that script-driven players on the loaded page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        // Nothing checks the extra here; the caller must put the link under VideoKey.
        webView.loadUrl(getIntent().getStringExtra(MySuperAppApplication.VideoKey));
    }
}
