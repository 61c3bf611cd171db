package com.pelnemex.starter.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.NotificationInfo;
import com.pelnemex.starter.state.listeners.NotificationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the notifications of other applications, newest first. A tap shows one in full, a long
 * tap opens it in its application. The options menu switches ongoing notifications off and sets
 * the background.
 */
public class NotificationsActivity extends ScrollableLayoutActivity {

    private static final int BACKGROUND_REQUEST = 1;

    private final NotificationsStateListener stateListener = new NotificationsStateListener(this);
    /** The notifications in the order of the rows. */
    private List notifications = new ArrayList();

    public static void start(Context context) {
        Intent intent = new Intent(context, NotificationsActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initContent() {
        // The menu button goes above the list, for screens without an action bar.
        Button menuButton = new Button(this);
        menuButton.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        menuButton.setText(R.string.settings);
        menuButton.setOnClickListener(new NotificationsMenuClickListener(this));
        addSwitchableView(menuButton, true);
        super.initContent();
        applyBackground();
    }

    private void applyBackground() {
        if (Application.instance.settings.isNotificationListBackgroundSet()) {
            applyWindowBackground(Application.instance.settings.getNotificationListBackgroundColor(),
                    Application.instance.settings.getNotificationListBackgroundPath(), getWindow());
        }
    }

    @Override
    protected List getChildViews(LinearLayout layout) {
        setTitle(R.string.notificationList);
        notifications.clear();
        for (Object item : NotificationListener.getNotifications()) {
            NotificationInfo info = (NotificationInfo) item;
            if (!(info.ongoing && Application.instance.settings.isNotificationListHideOngoing())) {
                notifications.add(info);
            }
        }
        Collections.sort(notifications, new NotificationComparator(this));

        List views = new ArrayList();
        if (notifications.size() == 0) {
            // No notification may also mean no access to them, so the row opens the access settings.
            View view = createItemView(R.drawable.notification, R.string.NotificationAccess, null, null, R.string.no_data, null, 0, 0, this,
                    new NotificationSettingsClickListener(this));
            layout.addView(view);
            views.add(view);
        }
        for (int i = 0; i < notifications.size(); i++) {
            NotificationInfo info = (NotificationInfo) notifications.get(i);
            View view = createItemViewWithLongClick(0, 0, info.loadIcon(this), info.buildTitle(), 0, info.formatSummary(), 0, 0, this,
                    new NotificationsItemClickListener(this, i), new NotificationsItemLongClickListener(this, i));
            layout.addView(view);
            views.add(view);
        }
        return views;
    }

    /** The list may have changed while the screen was away. */
    @Override
    protected boolean shouldRebuildOnResume() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Application.globalState.memory.notifications.addListener(stateListener);
    }

    @Override
    protected void onPause() {
        Application.globalState.memory.notifications.removeListener(stateListener);
        super.onPause();
    }

    /** Shows the notification of the row in full. */
    void showNotification(int index) {
        animateTouchResponse(views[index]);
        NotificationActivity.start((NotificationInfo) notifications.get(index), this);
    }

    /** Opens the notification of the row in its application. */
    void launchNotification(int index) {
        animateTouchResponse(views[index]);
        PendingIntent intent = ((NotificationInfo) notifications.get(index)).contentIntent;
        if (intent != null) {
            try {
                intent.send();
            } catch (PendingIntent.CanceledException ex) {
                Log.i("TimeStarterLog", "Problem sending pending intent - " + ex);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.hideOngoingNotifications).setCheckable(true);
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.notificationListBackground);
        if (Build.VERSION.SDK_INT >= 18) {
            menu.add(Menu.NONE, 3, Menu.NONE, R.string.NotificationAccess);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(1).setChecked(Application.instance.settings.isNotificationListHideOngoing());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                Application.instance.settings.setNotificationListHideOngoing(!Application.instance.settings.isNotificationListHideOngoing());
                rebuildViews();
                return true;
            case 2:
                ColorSelectionActivity.start(BACKGROUND_REQUEST, true, true, true, R.string.notificationListBackground, this);
                return true;
            case 3:
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BACKGROUND_REQUEST && resultCode == RESULT_OK) {
            int color = ColorSelectionActivity.getColorResult(data);
            Application.instance.settings.setNotificationListBackgroundColor(color);
            Application.instance.settings.setNotificationListBackgroundPath(ColorSelectionActivity.getPicturePath(data));
            // Colour 1 keeps the theme, so the window must be rebuilt to drop an earlier background.
            Application.instance.settings.setNotificationListBackgroundSet(color != 1);
            recreate();
        }
    }
}
