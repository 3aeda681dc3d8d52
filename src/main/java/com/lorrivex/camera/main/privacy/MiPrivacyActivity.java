/*
 * Acts as the first-run consent gate in front of SplashActivity. On a first launch it shows
 * consent text in which the terms and privacy phrases become colored, underlined, clickable spans.
 * These open MiHelpActivity with code 206 or 205. The agree button starts SplashActivity and
 * clears the first-run flag through markFirstRunDone. On later launches, or after any exception in
 * onCreate, the screen forwards straight to SplashActivity. The layout depends on the screen's
 * aspect ratio.
 */
package com.lorrivex.camera.main.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.lorrivex.camera.main.R;
import com.lorrivex.camera.main.ui.SplashActivity;
import com.umeng.analytics.MobclickAgent;

public class MiPrivacyActivity extends AppCompatActivity {

    /**
     * Both views are looked up only on the first-run path of onCreate.
     */
    private TextView privacyText,agreeButton;
    /**
     * Kept as a field so onResume can reapply the same spans.
     */
    private SpannableStringBuilder privacySpannable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Height is divided by width. For example, 2160 / 1080 = 2.0 is above 1.9 and picks
            // the tall layout, while 1920 / 1080 ≈ 1.78 picks the regular one.
            float width = getResources().getDisplayMetrics().widthPixels * 1.0f;
            float aspectRatio = getResources().getDisplayMetrics().heightPixels * 1.0f / width;
            if (aspectRatio > 1.9) {
                this.setContentView(R.layout.activity_privacy_tall);
            } else {
                this.setContentView(R.layout.activity_privacy);
            }

            // Automatic activity duration tracking is turned off. This screen instead reports
            // itself through onPageStart and onPageEnd in onResume and onPause.
            MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
            MobclickAgent.openActivityDurationTrack(false);
            SharedPreferences preferences = getSharedPreferences("AppStartFirstActions", Context.MODE_PRIVATE);
            // A missing key reads as true, so a fresh install counts as a first run until
            // markFirstRunDone writes false.
            boolean isFirstStart = preferences.getBoolean("IsFirstRunWelcome", true);
            if (isFirstStart) {
                //noinspection ConstantConditions
                privacyText = findViewById(R.id.privacy_text);
                agreeButton = findViewById(R.id.agree_button);
                agreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MiPrivacyActivity.this, SplashActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.splash_enter, 0);
                        // The flag is cleared only on agreement, so leaving the screen any other
                        // way shows it again on the next launch.
                        markFirstRunDone(MiPrivacyActivity.this);
                    }
                });


                try {
                    final String userTerms = getResources().getString(R.string.terms_of_use);
                    final String userPrivacy = getResources().getString(R.string.privacy_policy);
                    final String consentText = getResources().getString(R.string.privacy_consent_text);
                    privacySpannable = new SpannableStringBuilder(consentText);
                    // indexOf finds the first occurrence of the localized phrase. If the phrase
                    // starts at 30 and is 12 characters long, the spans cover 30 up to 42,
                    // exclusive.
                    int terms_index_begin = consentText.indexOf(userTerms);
                    int terms_index_length = userTerms.length();
                    // If the consent text lacks the phrase, the begin index is -1 and setSpan
                    // throws IndexOutOfBoundsException. That is not the NotFoundException caught
                    // below, so it reaches the outer catch, which forwards to SplashActivity.
                    privacySpannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(MiPrivacyActivity.this, com.lorrivex.camera.main.privacy.MiHelpActivity.class);
                            intent.putExtra("show_or_hide_title", 101);
                            // Code 206 makes MiHelpActivity load the terms page.
                            intent.putExtra("switch_webview_select", 206);
                            startActivity(intent);
                            overridePendingTransition(R.anim.design_snackbar_in, 0);
                        }
                    }, terms_index_begin, terms_index_begin + terms_index_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The same range gets the click, the opaque ARGB color and the underline, so
                    // the visible link matches the tappable area.
                    privacySpannable.setSpan(new ForegroundColorSpan(0xFF7CF4FF), terms_index_begin, terms_index_begin + terms_index_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    privacySpannable.setSpan(new UnderlineSpan(), terms_index_begin, terms_index_begin + terms_index_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    int privacy_index_begin = consentText.indexOf(userPrivacy);
                    int privacy_index_length = userPrivacy.length();
                    privacySpannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            Intent intent = new Intent(MiPrivacyActivity.this, com.lorrivex.camera.main.privacy.MiHelpActivity.class);
                            intent.putExtra("show_or_hide_title", 101);
                            // Code 205 makes MiHelpActivity load the privacy page.
                            intent.putExtra("switch_webview_select", 205);
                            startActivity(intent);
                            overridePendingTransition(R.anim.design_snackbar_in, 0);
                        }
                    }, privacy_index_begin, privacy_index_begin + privacy_index_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    privacySpannable.setSpan(new ForegroundColorSpan(0xFF7CF4FF), privacy_index_begin, privacy_index_begin + privacy_index_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    privacySpannable.setSpan(new UnderlineSpan(), privacy_index_begin, privacy_index_begin + privacy_index_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Without LinkMovementMethod the TextView would not pass taps to the
                    // ClickableSpans.
                    privacyText.setMovementMethod(LinkMovementMethod.getInstance());
                    privacyText.setText(privacySpannable);
                } catch (Resources.NotFoundException e) {

                }
            } else {
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
                finish();
            }
            getWindow().setBackgroundDrawable(null);
        } catch (Exception e) {
            // Any failure while building the screen skips the consent step and continues to
            // SplashActivity.
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Writes the same file and key that onCreate reads. apply() saves in the background, so the
     * call returns before the write reaches disk.
     */
    public static void markFirstRunDone(Context context) {
        SharedPreferences settings = context.getSharedPreferences("AppStartFirstActions", MODE_PRIVATE);
        settings.edit().putBoolean("IsFirstRunWelcome", false).apply();
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The page name must match the one passed to onPageEnd in onPause, or the page duration is
        // not paired.
        MobclickAgent.onPageStart("OppoCameraPrivacyActivity");
        // Reapplies the movement method and spans on every resume, using the views and spannable
        // prepared on the first-run path.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(privacySpannable);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("OppoCameraPrivacyActivity");
    }
}
