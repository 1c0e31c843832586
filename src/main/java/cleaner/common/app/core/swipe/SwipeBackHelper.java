package cleaner.common.app.core.swipe;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe from the left edge to close an activity. postCreate() wraps the window content in a
 * container that follows the finger and finishes the activity past a third of the width.
 */
public class SwipeBackHelper {
    public final Activity activity;
    public FrameLayout container;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    /** Called from onCreate before setContentView; nothing exists to wrap yet. */
    public void install() {
    }

    /** Called from onPostCreate, once the content is set. */
    public void postCreate() {
        // Runs only once; a second call would wrap the container in another container.
        if (container != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is the window content, moved into the container so the whole
        // screen slides.
        View content = decor.getChildAt(0);
        container = new SwipeLayout(activity);
        if (content != null) {
            // Removed first, because a view can have only one parent.
            decor.removeView(content);
            container.addView(content);
        }
        // Full size, so the container takes the content's place.
        decor.addView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Moves its child with a drag that starts at the left edge. */
    public class SwipeLayout extends FrameLayout {
        public final float edgeSize;
        public final int touchSlop;
        public boolean tracking;
        public boolean dragging;
        public float downX;

        public SwipeLayout(Context context) {
            super(context);
            // A 20 dp edge strip in pixels; e.g. 60 px at density 3.
            edgeSize = 20 * context.getResources().getDisplayMetrics().density;
            // The system's distance a finger must move before it counts as a drag.
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a press inside the edge strip starts tracking.
                    tracking = ev.getX() < edgeSize;
                    dragging = false;
                    downX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Taken over only once the finger has clearly moved right from the edge.
                    if (tracking && ev.getX() - downX > touchSlop) {
                        dragging = true;
                    }
                    break;
                default:
                    break;
            }
            // Returning true takes the rest of the gesture from the children, which then receive a
            // cancel.
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            View content = getChildAt(0);
            // Touches not begun at the edge get the normal FrameLayout handling.
            if (!tracking || content == null) {
                return super.onTouchEvent(ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    dragging = true;
                    // Clamped at 0, so moving left of the start never shifts the content left.
                    content.setTranslationX(Math.max(0f, ev.getX() - downX));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && content.getTranslationX() > getWidth() / 3f) {
                        activity.finish();
                    } else {
                        content.setTranslationX(0f);
                    }
                    // Cleared, so the next gesture starts fresh from its own down.
                    tracking = false;
                    dragging = false;
                    break;
                default:
                    break;
            }
            // Edge touches are kept, so the rest of the gesture arrives here.
            return true;
        }
    }
}
