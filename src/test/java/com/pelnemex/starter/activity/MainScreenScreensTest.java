package com.pelnemex.starter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.appwidget.AppWidgetHostView;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.ComponentAction;
import com.pelnemex.starter.action.IntegerItem;
import com.pelnemex.starter.action.LiteralPart;
import com.pelnemex.starter.action.Panel;
import com.pelnemex.starter.action.PanelType;
import com.pelnemex.starter.action.SpeakTarget;
import com.pelnemex.starter.action.TextTemplate;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.listeners.NotificationListener;
import com.pelnemex.starter.ws.data.Parts;
import com.pelnemex.starter.ws.data.SkyState;
import com.pelnemex.starter.ws.data.WeatherData;
import com.pelnemex.starter.ws.data.WeatherItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.rallerel.gesture.Axis;
import ru.rallerel.gesture.Limit;

/**
 * The screens a gesture on the main screen opens through its action (MainScreen.executeAction ->
 * ActivityUtils), and those MainScreen opens itself on resume.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenScreensTest {

    private static final ComponentAction SWIPE = new ComponentAction(Axis.Horizontal, Limit.Max, null);

    /** The screens opened by open(); their face drawing must not go on into later tests. */
    private static final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    @After
    public void closeScreens() {
        closeStarted();
    }

    static void closeStarted() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        started.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the main screen as the launcher does; earlier started screens are dropped. */
    static MainScreen startMainScreen() {
        Application app = StartedApplication.get();
        shadowOf(app).clearNextStartedActivities();
        return track(Robolectric.buildActivity(MainScreen.class).setup());
    }

    /** Assigns the action to the swipe, swipes on the main screen and returns the screen started. */
    static Intent swipe(ActionType type, String value) {
        Application app = StartedApplication.get();
        app.saveAction(new ActionEntry(SWIPE, type, value));
        MainScreen main = startMainScreen();
        shadowOf(app).clearNextStartedActivities();
        new MainScreenListener(main).onFling(Axis.Horizontal, Limit.Max, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return track(Robolectric.buildActivity(screen, intent).setup());
    }

    private static <T extends Activity> T track(ActivityController<T> controller) {
        started.add(controller);
        return controller.get();
    }

    /** The view showing the text, or null. */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row or button that shows the text. */
    static void clickText(Activity activity, String text) {
        View view = findText(activity, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores one panel of the type holding a wifi switch and a dial action; returns its id. */
    private static int storePanel(PanelType type) {
        Panel panel = new Panel(7, "Panel");
        panel.panelType = type;
        panel.spacing = 4;
        panel.items.add(new IntegerItem(null, 7, ActionType.WifiSwitch, null));
        panel.items.add(new IntegerItem(null, 7, ActionType.Dial, null));
        Application.instance.settings.setPanelActions(Panel.encodePanels(Collections.singletonList(panel)));
        return 7;
    }

    @Test
    public void standardPanelShowsItsActionsWithCaptions() {
        StartedApplication.get();
        int id = storePanel(PanelType.Standard);
        ActionPanelActivity panel = open(ActionPanelActivity.class, swipe(ActionType.ActionPanel, String.valueOf(id)));
        assertNotNull(findText(panel, panel.getString(R.string.WifiSwitch)));
        assertNotNull(findText(panel, panel.getString(R.string.phone)));
    }

    @Test
    public void listPanelRowRunsItsAction() {
        StartedApplication.get();
        int id = storePanel(PanelType.List);
        ActionListPanelActivity panel = open(ActionListPanelActivity.class, swipe(ActionType.ActionPanel, String.valueOf(id)));
        clickText(panel, panel.getString(R.string.phone));
        assertEquals(Intent.ACTION_DIAL, shadowOf(panel).getNextStartedActivity().getAction());
    }

    @Test
    public void roundPanelPutsItsActionsOnThePlaces() {
        StartedApplication.get();
        int id = storePanel(PanelType.Round);
        ActionPositionPanelActivity panel = open(ActionPositionPanelActivity.class, swipe(ActionType.ActionPanel, String.valueOf(id)));
        // spacing = 4 places; the second item (dial) stands on place 1.
        panel.onPlaceClicked(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_DIAL, shadowOf(panel).getNextStartedActivity().getAction());
    }

    @Test
    public void panelWithoutPanelIdIgnoresTapsFlingsAndMenuAndClosesOnBack() {
        Application app = StartedApplication.get();
        ActionPanelActivity panel = open(ActionPanelActivity.class, new Intent(app, ActionPanelActivity.class));
        ActivityEventForwarder forwarder = new ActivityEventForwarder(panel);
        forwarder.onTap(0, false, 10, 10);
        forwarder.onFling(Axis.Horizontal, Limit.Max, null);
        panel.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        panel.onBackPressed();
        assertTrue(panel.isFinishing());
    }

    @Test
    public void notificationListShowsANotificationMonthsNewerFirst() {
        Application app = StartedApplication.get();
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        List<StatusBarNotification> posted = new ArrayList<StatusBarNotification>();
        // 30 days apart: the gap in milliseconds does not fit in an int.
        for (long time : new long[] {1000L, 1000L + 30L * 24 * 3600 * 1000}) {
            Notification notification = new Notification.Builder(app, "mail")
                    .setContentTitle(time == 1000L ? "Old" : "New").build();
            posted.add(new StatusBarNotification("com.example.mail", "com.example.mail",
                    posted.size() + 1, null, 0, 0, notification, Process.myUserHandle(), null, time));
            listener.onNotificationPosted(posted.get(posted.size() - 1));
        }
        NotificationsActivity list = open(NotificationsActivity.class, swipe(ActionType.ShowNotifications, null));
        assertEquals(Arrays.asList("New", "Old"), HubScreensTest.captions(list.container));
        for (StatusBarNotification notification : posted) {
            listener.onNotificationRemoved(notification);
        }
    }

    @Test
    public void notificationListShowsAPostedNotificationAndOpensIt() {
        Application app = StartedApplication.get();
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        Notification notification = new Notification.Builder(app, "mail")
                .setContentTitle("Lunch").setContentText("At noon").build();
        StatusBarNotification posted = new StatusBarNotification("com.example.mail", "com.example.mail",
                3, null, 0, 0, notification, Process.myUserHandle(), null, 1000L);
        listener.onNotificationPosted(posted);
        NotificationsActivity list = open(NotificationsActivity.class, swipe(ActionType.ShowNotifications, null));

        clickText(list, "Lunch");
        NotificationActivity shown = open(NotificationActivity.class, shadowOf(list).getNextStartedActivity());
        assertNotNull(findText(shown, "At noon"));
        listener.onNotificationRemoved(posted);
    }

    @Test
    public void lockScreenClosesWhenTheCodeIsEntered() {
        Application app = StartedApplication.get();
        app.settings.setScreenLockEnabled(true);
        app.saveActions(Arrays.asList(SWIPE));
        LockScreen.isUnlocked = true;
        startMainScreen();
        LockScreen lock = open(LockScreen.class, shadowOf(app).getNextStartedActivity());

        new LockScreenListener(lock).onFling(Axis.Horizontal, Limit.Max, null);
        assertTrue(lock.isFinishing());
        assertEquals(app.getString(R.string.screen_is_unlocked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textToTheMessageBoxIsShownInTheMessageScreen() {
        StartedApplication.get();
        LiteralPart hello = new LiteralPart();
        hello.text = "Hello";
        TextTemplate template = new TextTemplate();
        template.parts.add(hello);
        template.mode = SpeakTarget.MessageBox;
        MessageActivity message = open(MessageActivity.class, swipe(ActionType.SpeakText, template.toString()));
        assertNotNull(findText(message, "Hello"));
    }

    @Test
    public void crashReportFollowsARunWhoseLoggerWasStillRunning() {
        Application app = StartedApplication.get();
        app.loggerRunning = true;
        startMainScreen();
        assertFalse(app.loggerRunning);
        CrashActivity crash = open(CrashActivity.class, shadowOf(app).getNextStartedActivity());
        assertNotNull(findText(crash, crash.getString(R.string.crashReport)));
    }

    @Test
    public void quickResumeBindsWidgetsAgain() {
        Application app = StartedApplication.get();
        PanelEditorScreensTest.storeWidget(app);
        shadowOf(WidgetPositionActivity.getAppWidgetHost(app)).setAppWidgetIdToAllocate(1);
        Application.globalState.system.screen.setValue(OnOff.On);
        ActivityController<MainScreen> main = Robolectric.buildActivity(MainScreen.class).setup();
        started.add(main);
        // The screen has been on for 2 s, and the return below comes at once: a quick resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(OnOff.isOn(Application.globalState.system.screen));
        assertTrue(System.currentTimeMillis() - Application.globalState.system.screen.getLastUpdateMillis() > 1500);
        // The pause deletes id 1; the host hands out 2 next.
        shadowOf(WidgetPositionActivity.getAppWidgetHost(app)).setAppWidgetIdToAllocate(2);
        main.pause().resume();
        List<AppWidgetHostView> shown = HubScreensTest.all(AppWidgetHostView.class, main.get());
        assertEquals(1, shown.size());
        assertEquals("widget shows the id deleted on pause", 2, shown.get(0).getAppWidgetId());
    }

    private static WeatherItem forecast(long time, Parts part, float temperature) {
        WeatherItem wi = new WeatherItem();
        wi.timeUtc = time;
        wi.part = part;
        wi.temperature = temperature;
        wi.state = SkyState.values()[0];
        return wi;
    }

    @Test
    public void weatherScreenShowsTheStoredForecastsPlace() {
        StartedApplication.get();
        WeatherData data = new WeatherData();
        data.city = "Lyon";
        data.country = "FR";
        data.items.add(forecast(1000L, null, 12f));
        data.items.add(forecast(2000L, Parts.Morning, 9f));
        ThemedActivity.buildRecord(data);
        WeatherActivity weather = open(WeatherActivity.class, swipe(ActionType.ShowWeather, null));
        // Robolectric's TabHost keeps the tab contents off the screen; the current tab's is read.
        TabHost tabs = (TabHost) ((ViewGroup) weather.findViewById(android.R.id.content)).getChildAt(0);
        ShadowTabHost.ShadowTabSpec current = Shadow.extract(((ShadowTabHost) Shadow.extract(tabs)).getCurrentTabSpec());
        assertNotNull(findText(current.getContentView(), "Lyon, FR"));
    }
}
