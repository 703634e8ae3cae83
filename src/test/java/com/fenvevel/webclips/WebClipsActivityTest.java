package com.fenvevel.webclips;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebClipsActivityTest {

    /** A web clip that no installed app can open is shown in the in-app web view. */
    @Test
    public void clipWithoutABrowserOpensInTheInAppView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebClipsActivity.class)
                .putExtra("WEB_CLIP_URL", "https://intranet.example.com/");
        WebClipsActivity activity = Robolectric.buildActivity(WebClipsActivity.class, intent).create().get();

        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://intranet.example.com/", shadowOf(webView).getLastLoadedUrl());
    }
}
