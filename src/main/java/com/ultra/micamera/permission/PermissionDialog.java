/*
 * Dialog that inflates its layout in the constructor and keeps the message view and grant button
 * so their text can change later. Taps on either button go to one listener, which receives the
 * dialog itself so it can dismiss it. The setters return this for chaining.
 */
package com.ultra.micamera.permission;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorrivex.camera.main.R;

/** Two-button dialog that asks for the permissions: grant calls onGrant, later calls onLater. */
public class PermissionDialog extends Dialog {
    private PermissionDialogListener listener;
    private final TextView messageText;
    private final Button grantButton;

    public PermissionDialog(Context context) {
        super(context);
        // Must come before the findViewById calls, which only find views after the layout is set.
        setContentView(R.layout.dialog_permission);
        messageText = findViewById(R.id.permission_message);
        grantButton = findViewById(R.id.permission_grant);
        grantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setListener does nothing, and the dialog never dismisses itself;
                // closing it is left to the listener.
                if (listener != null) listener.onGrant(PermissionDialog.this);
            }
        });
        // The later button is looked up only to attach its click handler, since its text is never
        // changed here.
        findViewById(R.id.permission_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onLater(PermissionDialog.this);
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null makes both buttons do nothing.
     */
    public PermissionDialog setListener(PermissionDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public PermissionDialog setTextMessage(String message) {
        messageText.setText(message);
        return this;
    }

    public PermissionDialog setGrantButtonMessage(String message) {
        grantButton.setText(message);
        return this;
    }
}
