/*
 * On a long press, looks up the text part behind the view, keeps it in the activity's textPart
 * field and opens TextActivity with that part's text and code 1.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.pelnemex.starter.action.LiteralPart;
import com.pelnemex.starter.action.TextPart;

class SpeakOrShowPartsLongClickListener implements OnLongClickListener {
    final SpeakOrShowPartsActivity activity;
    
    SpeakOrShowPartsLongClickListener(SpeakOrShowPartsActivity a) {
        activity = a;
    }

    @Override
    public boolean onLongClick(View v) {
        TextPart item = (TextPart) activity.getItemForView(v);
        // The item must be a LiteralPart; any other TextPart makes this cast throw
        // ClassCastException.
        activity.textPart = (LiteralPart) item;
        TextActivity.launch(activity.textPart.text, 1, activity);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;        
    }
}
