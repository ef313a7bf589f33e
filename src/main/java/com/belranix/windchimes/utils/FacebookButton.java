/*
 * Login button whose every constructor swaps in the app's own background drawable for the default
 * one.
 */
package com.belranix.windchimes.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.widget.LoginButton;
import com.belranix.windchimes.R;

public class FacebookButton extends LoginButton {

    public FacebookButton(Context context) {
        super(context);
        doLayout();
    }

    public FacebookButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        doLayout();
    }

    public FacebookButton(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        doLayout();
    }

    /**
     * Runs after each superclass constructor, so it overrides the background that constructor set.
     */
    private void doLayout() {
        this.setBackgroundResource(R.drawable.fb_btn);
    }
}
