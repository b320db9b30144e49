package com.selvevik.liteplus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * EditText that tells its listener when back is pressed while it has focus, which closes the soft
 * keyboard before the activity sees the key.
 */
public class BackAwareEditText extends EditText {

    /**
     * Null means back is passed on without anyone being told.
     */
    private BackPressedListener backPressedListener;

    public BackAwareEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackPressedListener(BackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Called before the keyboard handles the key; the keyboard still closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backPressedListener != null) {
            // Fires once per press, on the key release, not on the down event.
            backPressedListener.onImeBack(this);
        }
        // The event is passed on to super, not consumed, so the keyboard still closes as usual.
        return super.onKeyPreIme(keyCode, event);
    }

    public interface BackPressedListener {
        void onImeBack(BackAwareEditText ctrl);
    }
}
