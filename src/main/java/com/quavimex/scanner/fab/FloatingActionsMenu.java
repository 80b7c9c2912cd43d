package com.quavimex.scanner.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A column of action items above a toggle button (the child tagged "toggle", else the last
 * child). A tap on the toggle expands the menu (items shown) or collapses it (items hidden).
 * CloseMenu(id) and collapse(id) collapse it and, when it was open, tell the listener
 * onMenuCollapsed(id), so an item can start its action once the menu has closed; 0 only closes.
 */
public class FloatingActionsMenu extends LinearLayout {

    public interface OnFloatingActionsMenuUpdateListener {
        void onMenuExpanded(int which);

        void onMenuCollapsed(int which);
    }

    private boolean expanded = false;
    private View toggle;
    private OnFloatingActionsMenuUpdateListener listener;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT | Gravity.BOTTOM);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        toggle = findViewWithTag("toggle");
        if (toggle == null && getChildCount() > 0) {
            toggle = getChildAt(getChildCount() - 1);
        }
        // A touch listener, so a click listener the screen sets on the toggle keeps working.
        toggle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    toggle();
                }
                return false;
            }
        });
        showItems();
    }

    public void setOnFloatingActionsMenuUpdateListener(OnFloatingActionsMenuUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse(0);
        } else {
            expand();
        }
    }

    public void expand() {
        if (!expanded) {
            expanded = true;
            showItems();
            if (listener != null) {
                listener.onMenuExpanded(0);
            }
        }
    }

    public void collapse(int which) {
        if (expanded) {
            expanded = false;
            showItems();
            if (listener != null) {
                listener.onMenuCollapsed(which);
            }
        }
    }

    public void CloseMenu(int which) {
        collapse(which);
    }

    private void showItems() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != toggle) {
                child.setVisibility(expanded ? VISIBLE : GONE);
            }
        }
    }
}
