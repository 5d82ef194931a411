/*
 * EditText that reports each key event to an optional listener before the input method handles it,
 * for example the back key that closes the soft keyboard.
 */
package com.valneto.tambolagenerator.Core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public final class SGEditText extends EditText {

    public interface KeyImeChangeListener {
        void onKeyIme(int keyCode, KeyEvent event);
    }

    private KeyImeChangeListener keyImeListener;

    public SGEditText(Context context) {
        super(context);
    }

    public SGEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyImeListener != null) {
            keyImeListener.onKeyIme(keyCode, event);
        }

        // Returning false lets the IME and the view process the key as usual after the listener
        // has seen it.
        return false;
    }

    public final void setKeyImeChangeListener(KeyImeChangeListener listener) {
        keyImeListener = listener;
    }
}
