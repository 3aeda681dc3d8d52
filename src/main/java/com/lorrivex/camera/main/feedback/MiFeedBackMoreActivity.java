/*
 * Feedback page with a text box and a send button. Sending builds a mail intent from the text and
 * hands it to whichever mail app the user picks.
 */
package com.lorrivex.camera.main.feedback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorrivex.camera.main.R;

/**
 * The feedback page: the text written here is handed to the user's mail app.
 */
public class MiFeedBackMoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        final EditText text = findViewById(R.id.feedback_text);
        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SENDTO with a bare "mailto:" limits the chooser to mail apps and leaves the
                // recipient empty.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
                // The text is read at click time, so edits made just before sending are included.
                intent.putExtra(Intent.EXTRA_TEXT, text.getText().toString());
                try {
                    // finish runs only after the mail app opened, so the page closes only on
                    // success.
                    startActivity(intent);
                    finish();
                } catch (ActivityNotFoundException e) {
                    // With no mail app the page stays open and the written text is kept.
                    Toast.makeText(MiFeedBackMoreActivity.this, R.string.feedback_no_mail_app, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
