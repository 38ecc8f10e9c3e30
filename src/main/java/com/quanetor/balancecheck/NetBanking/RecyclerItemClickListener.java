/*
 * Turns touches on a RecyclerView into row callbacks. Every event the list sees passes through
 * onInterceptTouchEvent into one GestureDetector. A completed tap is reported there directly,
 * while a long press is reported from the detector's own onLongPress callback. Both find the row
 * under the touch point and hand the listener that view with its adapter position.
 */
package com.quanetor.balancecheck.NetBanking;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on the rows of a RecyclerView, with the row's adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * Callers override one spelling of each callback. A tap arrives at onItemClick, which passes
     * it on to onClick; a long press arrives at onItemLongClick, which passes it on to
     * onLongItemClick and from there to onLongClick.
     */
    public interface ClickListener {
        /**
         * Each default only forwards the call, so overriding onItemClick stops onClick from being
         * called, and overriding onItemLongClick stops both later long-press spellings.
         */
        default void onItemClick(View view, int position) {
            onClick(view, position);
        }

        default void onClick(View view, int position) {
        }

        default void onItemLongClick(View view, int position) {
            onLongItemClick(view, position);
        }

        default void onLongItemClick(View view, int position) {
            onLongClick(view, position);
        }

        default void onLongClick(View view, int position) {
        }
    }

    /**
     * May be null; both reporting paths check it and then report nothing.
     */
    private ClickListener listener;
    GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, ClickListener listener) {
        this.listener = listener;
        // onSingleTapUp returning true makes onTouchEvent report true only when a tap completes,
        // so scrolls do not count as clicks.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The press point can fall between rows, in padding or in the empty space below
                // the last row, where no child is found and nothing is reported.
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && RecyclerItemClickListener.this.listener != null) {
                    // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a row
                    // that is being removed or is not yet laid out, so a listener should check for
                    // it before indexing its data.
                    RecyclerItemClickListener.this.listener.onItemLongClick(childView,
                            recyclerView.getChildAdapterPosition(childView));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View childView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // The child is looked up from the same event the detector sees. For a tap, that is the
        // ACTION_UP point, so the row reported is the one under the finger as it lifts.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
        }
        // The RecyclerView keeps handling the gesture itself, scrolling included.
        return false;
    }

    /**
     * Left empty because RecyclerView sends events here only after onInterceptTouchEvent returns
     * true, which never happens.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
