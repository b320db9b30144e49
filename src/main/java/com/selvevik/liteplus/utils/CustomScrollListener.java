/*
 * Abstract RecyclerView scroll listener that calls hideItem once scrolling has added up past a
 * small threshold, and calls showItem when the first child's top sits at -1. controlsVisible makes
 * each call fire once per switch.
 */
package com.selvevik.liteplus.utils;

import android.support.v7.widget.RecyclerView;

public abstract class CustomScrollListener extends RecyclerView.OnScrollListener
{
    private boolean initialScrole = true;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;
    private static final int HIDE_THRESHOLD = 1;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        if (!controlsVisible && (recyclerView.getChildAt(0) != null && recyclerView.getChildAt(0).getTop() == -1))
        {
            showItem();
            controlsVisible = true;
        }
        else if (scrolledDistance > HIDE_THRESHOLD && controlsVisible)
        {
            hideItem();
            controlsVisible = false;
        }
        // Distance grows with downward dy while the item is shown and with upward (negative) dy
        // while it is hidden. It is added after the checks, so dy 3 from 0 gives 3, which is above
        // HIDE_THRESHOLD 1, and the hide happens on the next callback.
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0))
        {
            scrolledDistance += dy;

        }
    }

    public abstract void hideItem();

    public abstract void showItem();
}
