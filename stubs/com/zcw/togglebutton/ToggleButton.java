// Stand-in for com.zcw.togglebutton.ToggleButton (a drawn on/off switch; the library is not
// served). It draws nothing of its own (the app shows the state through the background it sets):
// a tap flips the state and tells the listener.
package com.zcw.togglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {
    /** The library's OnToggleChanged, under the obfuscated names the app uses. */
    public interface a {
        void a(boolean on);
    }

    private boolean on;
    private a listener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        on = !on;
        listener.a(on);
        return super.performClick();
    }

    public void setOnToggleChanged(a listener) {
        this.listener = listener;
    }
}
