/*
 * A ScrollView that never intercepts touches, so its children get every gesture first. It scrolls
 * only from touch events that reach its own onTouchEvent, such as when no child handles them.
 */
package dn.roc.dnfire.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DiyOuterScrollView extends ScrollView {    //外部scrollview

    public DiyOuterScrollView(Context context) {
        this(context, null);
    }

    public DiyOuterScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyOuterScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
