/*
 * Robolectric tests of the first-run consent screen. On a fresh install the screen shows the
 * consent text with two links. Agreeing stores a first-run flag in the "AppStartFirstActions"
 * preferences, finishes the screen and starts SplashActivity, which in turn starts MainActivity.
 * Once the flag is stored, the screen finishes during onCreate and goes straight to the splash.
 * Each link opens MiHelpActivity, which loads a bundled HTML page into its WebView and uses the
 * link text as its title.
 */
package com.lorrivex.camera.main.privacy;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.ui.MainActivity;
import com.lorrivex.camera.main.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MiPrivacyActivityTest {

    @Test
    public void firstRunShowsConsentAndAgreeLeadsThroughSplashToHome() {
        MiPrivacyActivity activity = Robolectric.buildActivity(MiPrivacyActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.privacy_text);
        // Robolectric gives each test empty preferences, so this run counts as the first and the
        // consent screen stays open.
        assertTrue(text.getText().toString().contains("Terms of Use"));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.agree_button).performClick();
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The default of true means a missing key also fails: agreeing must write false
        // explicitly.
        assertFalse(activity.getSharedPreferences("AppStartFirstActions", Context.MODE_PRIVATE)
                .getBoolean("IsFirstRunWelcome", true));

        // Building the splash from the intent just started follows the real chain from consent to
        // the home screen.
        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splashActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunSkipsConsent() {
        MiPrivacyActivity.markFirstRunDone(RuntimeEnvironment.getApplication());
        // Only create() runs, so the redirect must happen in onCreate, before start or resume.
        MiPrivacyActivity activity = Robolectric.buildActivity(MiPrivacyActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachLinkOpensItsPage() {
        MiPrivacyActivity activity = Robolectric.buildActivity(MiPrivacyActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.privacy_text);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // The consent text must carry exactly two clickable links.
        assertEquals(2, links.length);
        for (ClickableSpan span : links) {
            String linkText = spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString();
            // Clicking a span starts the help activity at once; getNextStartedActivity pops that
            // intent, so each pass reads the intent of its own link.
            span.onClick(text);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            MiHelpActivity help = Robolectric.buildActivity(MiHelpActivity.class, intent).setup().get();
            WebView webView = help.findViewById(R.id.web_view);
            // The link text picks the expected page: the terms link loads x_terms.html and the
            // other loads x_privacy.html, both from the app's assets.
            String page = linkText.equals("Terms of Use") ? "x_terms.html" : "x_privacy.html";
            assertEquals("file:///android_asset/" + page, shadowOf(webView).getLastLoadedUrl());
            assertEquals(linkText, help.getTitle().toString());
        }
    }
}
