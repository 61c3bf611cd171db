/*
 * Describes a shortcut: a PendingIntent, a label and an icon given either as an Icon or as a
 * resource id; the constructor used leaves the other icon field null or 0.
 */
package com.pelnemex.starter.action;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;

public class ShortcutAction {
    public PendingIntent intent;
    public Icon icon;
    public int iconRes;
    public String label;

    public ShortcutAction(PendingIntent intent, Icon icon, String label) {
        this.intent = intent;
        this.icon = icon;
        this.label = label;
    }

    public ShortcutAction(PendingIntent intent, int iconRes, String label) {
        this.intent = intent;
        this.iconRes = iconRes;
        this.label = label;
    }
}
