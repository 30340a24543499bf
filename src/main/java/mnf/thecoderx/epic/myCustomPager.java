/*
 * Lets a caller switch off paging: while locked the pager neither intercepts nor handles touches.
 */
package mnf.thecoderx.epic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

// A ViewPager that stops paging while a zoomed page is being panned
public class myCustomPager extends ViewPager {
    private boolean locked;

    public myCustomPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves the gesture to the child, such as a zoomed page being
        // dragged.
        return !locked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !locked && super.onTouchEvent(ev);
    }
}
