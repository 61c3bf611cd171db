/*
 * Holds the fields of one notification and turns them into display text and an icon. buildTitle
 * and formatSummary both rely on pickText, which walks the text fields in a fixed priority order
 * and skips blank ones, so the summary is the best text different from the one the title uses.
 * loadIcon gathers up to three candidate drawables and keeps whichever chooseBetterIcon prefers.
 */
package com.pelnemex.starter.action;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.Log;
import ru.rallerel.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationInfo {
    public int iconResId;
    public Bitmap largeIcon;
    public String title;
    public String text;
    public String subText;
    public String message;
    public String subtitle;
    public String summary;
    public String label;
    public PendingIntent contentIntent;
    public String packageName;
    public long timestamp;
    public List actions = new ArrayList();
    public String category;
    public boolean autoCancel;
    public boolean dismissable;
    public boolean enabled;
    public boolean clickable;
    public boolean autoLaunch;
    public String fallbackTitle;
    public String key;
    public boolean visible;
    public int type;
    public int priority;
    public boolean sticky;
    public boolean pinned;
    public Icon smallIcon;
    public boolean ongoing;
    public boolean sound;
    public boolean vibrate;
    public boolean lights;
    public int color;
    public int width;
    public int height;
    public boolean important;
    public boolean silent;
    public boolean showTime;
    public boolean repeating;
    public int count;
    public boolean showBadge;
    public boolean wakeLock;
    public String buildTitle() {
        // With count 3 and text "Mail" the result is "[3] Mail"; with count 3 and no text it is
        // "[3]"; with count 0 the builder holds only "[", so the plain text, possibly null, is
        // returned.
        String text = pickText(null);
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        if (this.count != 0) {
            sb.append(this.count);
        }
        if (sb.length() > 1) {
            if (text == null) {
                text = sb.append(']').toString();
            } else {
                text = sb.append("] ").append(text).toString();
            }
        }
        return text;
    }

    private String pickText(String exclude) {
        // Priority is summary, subText, label, subtitle, title, text, message, then fallbackTitle;
        // a field equal to exclude is skipped like a blank one.
        String result = nonBlankOrNull(this.summary, exclude);
        if (result == null) {
            result = nonBlankOrNull(this.subText, exclude);
        }
        if (result == null) {
            result = nonBlankOrNull(this.label, exclude);
        }
        if (result == null) {
            result = nonBlankOrNull(this.subtitle, exclude);
        }
        if (result == null) {
            result = nonBlankOrNull(this.title, exclude);
        }
        if (result == null) {
            result = nonBlankOrNull(this.text, exclude);
        }
        if (result == null) {
            result = nonBlankOrNull(this.message, exclude);
        }
        if (result == null) {
            return nonBlankOrNull(this.fallbackTitle, exclude);
        }
        return result;
    }

    private String nonBlankOrNull(String text, String exclude) {
        return (CommonUtils.isBlank(text) || text.equals(exclude)) ? null : text;
    }

    public String formatSummary() {
        // Excluding the first pick gives the next different text: with summary "A", subText "A"
        // and label "B", the inner call returns "A", both A fields are skipped, and "B" is
        // returned; null if no second distinct text exists.
        return pickText(pickText(null));
    }

    public Drawable loadIcon(Context context) {
        Drawable drawable = null;
        Resources res = context.getResources();
        if (this.largeIcon != null) {
            drawable = new BitmapDrawable(res, this.largeIcon);
        }
        // Icon.loadDrawable needs API 23; the small icon replaces the large one unless
        // chooseBetterIcon keeps the wider bitmap.
        if (Build.VERSION.SDK_INT >= 23 && this.smallIcon != null) {
            drawable = chooseBetterIcon(drawable, this.smallIcon.loadDrawable(context));
        }
        if (this.iconResId != 0) {
            try {
                // The resource id belongs to the posting app, so it is resolved through that
                // package's context; failures such as a missing package are logged and the best
                // drawable found so far is returned.
                Context packageContext = context.createPackageContext(this.packageName, 0);
                if (Build.VERSION.SDK_INT < 21) {
                    drawable = chooseBetterIcon(drawable, packageContext.getResources().getDrawable(this.iconResId));
                } else {
                    drawable = chooseBetterIcon(drawable, packageContext.getResources().getDrawable(this.iconResId, null));
                }
            } catch (Exception e) {
                Log.e("TimeStarterLog", "Problem loading icon", e);
            }
        }
        return drawable;
    }

    private Drawable chooseBetterIcon(Drawable oldDrawable, Drawable newDrawable) {
        // A new non-bitmap drawable always wins; between two bitmaps the old one is kept when its
        // intrinsic width is at least the new one's, so ties favour the earlier candidate.
        if (oldDrawable == null || !(newDrawable instanceof BitmapDrawable)) {
            return newDrawable;
        }
        if (((BitmapDrawable) oldDrawable).getIntrinsicWidth() >= ((BitmapDrawable) newDrawable).getIntrinsicWidth()) {
            newDrawable = oldDrawable;
        }
        return newDrawable;
    }
}
