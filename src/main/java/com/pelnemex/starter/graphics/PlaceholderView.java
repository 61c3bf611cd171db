/*
 * View that has the main screen draw its widgets for the stored text, or else fills itself opaque
 * red.
 */
package com.pelnemex.starter.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.pelnemex.starter.activity.MainScreen;

public class PlaceholderView extends View
{
    public String text;

    private boolean useMainScreen;

    public PlaceholderView(Context context, String text, boolean useMainScreen)
    {
        super(context);
        this.text = text;
        this.useMainScreen = useMainScreen;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Both the flag and a live MainScreen.instance are needed; otherwise the red fill shows.
        if (MainScreen.instance != null && useMainScreen)
            MainScreen.instance.drawWidgets(canvas, text);
        else
            canvas.drawARGB(0xff, 0xff, 0, 0);
    }
}
