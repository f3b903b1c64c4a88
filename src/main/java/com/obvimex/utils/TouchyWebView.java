/*
 * A WebView that, on each touch event, asks its parent views not to intercept the gesture, so an
 * enclosing scrolling container leaves scrolls and drags to the page.
 */
package com.obvimex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchyWebView extends WebView {

    public TouchyWebView(Context context) {
        super(context);
    }
    public TouchyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public TouchyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Enables this WebView to receive touch events first.
        this.requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }
}
