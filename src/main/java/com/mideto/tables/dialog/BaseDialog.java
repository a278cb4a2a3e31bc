/*
 * Base for the app's alert dialogs: it keeps the context and its resources for subclasses, holds a
 * tie-break flag set from outside, and holds a listener through which a dialog reports an action,
 * text input or a toggle. Subclasses that call through onCreate are cancelled by a tap outside.
 */
package com.mideto.tables.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

public abstract class BaseDialog extends AlertDialog {

    protected boolean tieBreak;
    protected DialogListener listener;
    protected Context context;
    protected Resources resources;

    public BaseDialog(Context context) {
        super(context);

        this.context = context;
        resources = context.getResources();
    }

    public void setTieBreak(boolean tieBreak) {
        this.tieBreak = tieBreak;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping outside always cancels.
        setCanceledOnTouchOutside(true);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public interface DialogListener {
        void onAction();

        void onInput(String data);

        void onToggle(boolean toggleState);
    }
}
