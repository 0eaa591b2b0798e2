/*
 * A ScrollView meant to sit inside another scrolling view. Whenever it checks a touch for
 * interception, it asks every ancestor not to intercept the rest of the gesture, so drags inside
 * it scroll this view rather than the outer one.
 */
package dn.roc.dnfire.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DiyInnerScrollView extends ScrollView {   //内嵌scrollview

    public DiyInnerScrollView(Context context) {
        this(context, null);
    }

    public DiyInnerScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyInnerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }
}
