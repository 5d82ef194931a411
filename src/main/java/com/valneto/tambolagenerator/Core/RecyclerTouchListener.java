/*
 * Turns touches on a RecyclerView into item click and long-click callbacks. It feeds intercepted
 * events to a GestureDetector and maps each touch point to the child view under it.
 */
package com.valneto.tambolagenerator.Core;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private final RecyclerItemClickListener listener;

    public RecyclerTouchListener(Context context, final RecyclerView recycleView, RecyclerItemClickListener listener) {
        this.listener = listener;

        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the up event of a tap as handled, and
                // that is what fires onItemClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && RecyclerTouchListener.this.listener != null) {
                    // The position can be RecyclerView.NO_POSITION (-1) if the child no longer has
                    // an adapter position.
                    RecyclerTouchListener.this.listener.onItemLongClick(child, recycleView.getChildAdapterPosition(child));
                }

            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The detector only sees events that land on a child, because the && chain stops before it
        // otherwise. After a long press the up event is not reported as handled, so no click
        // follows it.
        if (child != null && this.listener != null && this.gestureDetector.onTouchEvent(e)) {
            this.listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }

        // Never intercepting leaves scrolling and the children's own touch handling unchanged.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
