/*
 * A ViewPager that claims each touch from its parent on down and gives it back once the movement
 * since down is more vertical than horizontal.
 */
package com.melnodex.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

/**
 * 放在纵向滚动的页面（ScrollView）里的ViewPager：横向拖动时翻页，外面的ScrollView不抢；
 * 纵向拖动时交给外面滚动。
 */
public class ScrollViewPager extends ViewPager {

    private float startX;
    private float startY;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                if (parent != null) {
                    // Claiming the touch at once stops the parent from intercepting before a
                    // direction is known.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // The movement is measured from the down point: 10 px right and 30 px down lets
                // the parent take over. Nothing claims the touch back later in the same gesture.
                if (parent != null && dy > dx) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
