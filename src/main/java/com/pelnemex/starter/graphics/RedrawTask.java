/*
 * Runnable that calls the view's scheduleRedraw, letting BitmapView post it again as a delayed
 * task.
 */
package com.pelnemex.starter.graphics;

class RedrawTask implements Runnable
{
    final BitmapView view;

    RedrawTask(BitmapView view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        view.scheduleRedraw();
    }
}
