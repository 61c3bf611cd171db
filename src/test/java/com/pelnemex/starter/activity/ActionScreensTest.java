package com.pelnemex.starter.activity;

import static com.pelnemex.starter.activity.MainScreenScreensTest.clickText;
import static com.pelnemex.starter.activity.MainScreenScreensTest.findText;
import static com.pelnemex.starter.activity.MainScreenScreensTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.pelnemex.starter.R;
import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.InfoType;
import com.pelnemex.starter.action.TextSetting;
import com.pelnemex.starter.action.TimerItem;
import com.pelnemex.starter.alarm.LevelRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/**
 * The data screens an action choice opens (ActionSelectionActivity.editNewAction) and the
 * information chooser of a panel's item list (ActionsActivity -> ActionOrInfoActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ActionScreensTest {

    private static final MenuItem SAVE = new RoboMenuItem(R.id.action_save);

    @After
    public void closeScreens() {
        MainScreenScreensTest.closeStarted();
    }

    private ActionSelectionActivity selection;
    private ShadowActivity.IntentForResult request;

    /** Opens the action selection of a panel item, taps the action and opens the screen it starts. */
    private <T extends Activity> T choose(ActionType type, Class<T> screen) {
        StartedApplication.get();
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        ActionSelectionActivity.launch(1, true, parent);
        selection = Robolectric.buildActivity(ActionSelectionActivity.class, shadowOf(parent).getNextStartedActivity()).setup().get();
        new ActionSelectionClickListener(selection, type).onClick(null);
        request = shadowOf(selection).getNextStartedActivityForResult();
        return open(screen, request.intent);
    }

    /** Hands the closed screen's result to the action selection; returns the action data chosen. */
    private String actionData(Activity screen) {
        assertTrue(screen.isFinishing());
        selection.onActivityResult(request.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        return ActionSelectionActivity.parseData(shadowOf(selection).getResultIntent());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(Activity activity, Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    /** Installs com.example.mail with an exported Inbox (launcher) and Home (home screen) activity. */
    private static void installMail() {
        PackageManager manager = StartedApplication.get().getPackageManager();
        PackageInfo mail = new PackageInfo();
        mail.packageName = "com.example.mail";
        mail.applicationInfo = new ApplicationInfo();
        mail.applicationInfo.packageName = mail.packageName;
        mail.applicationInfo.nonLocalizedLabel = "Mail";
        shadowOf(manager).installPackage(mail);
        String[] names = {"com.example.mail.Inbox", "com.example.mail.Home"};
        for (String name : names) {
            shadowOf(manager).addActivityIfNotPresent(new ComponentName(mail.packageName, name)).exported = true;
        }
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(manager).addIntentFilterForActivity(new ComponentName(mail.packageName, names[0]), launcher);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(manager).addIntentFilterForActivity(new ComponentName(mail.packageName, names[1]), home);
    }

    @Test
    public void commandLineFormReturnsTheTypedCommand() {
        CommandLineActivity form = choose(ActionType.CommandLine, CommandLineActivity.class);
        find(form, EditText.class).setText(" uptime ");
        form.onOptionsItemSelected(SAVE);
        TextSetting command = new TextSetting();
        command.deserialize(actionData(form));
        assertEquals("uptime", command.text);
    }

    @Test
    public void speakOrShowFormOpensItsPartsEditor() {
        SpeakOrShowActivity form = choose(ActionType.SpeakText, SpeakOrShowActivity.class);
        clickText(form, form.getString(R.string.speakTextShowParts));
        assertEquals(SpeakOrShowPartsActivity.class.getName(),
                shadowOf(form).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void systemSubSettingsListOffersResolvableSettingsPages() {
        PackageManager manager = StartedApplication.get().getPackageManager();
        ResolveInfo wifi = new ResolveInfo();
        wifi.activityInfo = new ActivityInfo();
        wifi.activityInfo.packageName = "com.android.settings";
        wifi.activityInfo.name = "com.android.settings.WifiSettings";
        wifi.activityInfo.applicationInfo = new ApplicationInfo();
        wifi.nonLocalizedLabel = "Wi-Fi";
        shadowOf(manager).addResolveInfoForIntent(new Intent(Settings.ACTION_WIFI_SETTINGS), wifi);
        SubSettingsSelectionActivity list = choose(ActionType.SystemSubSettings, SubSettingsSelectionActivity.class);
        clickText(list, "Wi-Fi");
        assertEquals("ACTION_WIFI_SETTINGS", actionData(list));
    }

    @Test
    public void dpiListReturnsTheChosenSize() {
        DpiSelectionActivity list = choose(ActionType.SwitchDpi, DpiSelectionActivity.class);
        clickText(list, list.getString(R.string.sizeSmaller));
        assertEquals(DpiSize.Smaller.name(), actionData(list));
    }

    @Test
    public void launcherListOffersOtherHomeScreens() {
        installMail();
        LauncherSelectionActivity list = choose(ActionType.DefaultLauncher, LauncherSelectionActivity.class);
        clickText(list, "Mail");
        assertEquals("com.example.mail/com.example.mail.Home", actionData(list));
    }

    @Test
    public void applicationListReturnsTheLaunchActivity() {
        installMail();
        ApplicationSelectionActivity list = choose(ActionType.Application, ApplicationSelectionActivity.class);
        clickText(list, "Mail");
        assertEquals("com.example.mail/com.example.mail.Inbox", actionData(list));
    }

    @Test
    public void applicationPartListShowsTheActivitiesOfTheTappedApplication() {
        installMail();
        ApplicationPartSelectionActivity list = choose(ActionType.ApplicationPart, ApplicationPartSelectionActivity.class);
        clickText(list, "Mail");
        clickText(list, "Mail\ncom.example.mail.Home");
        assertEquals("com.example.mail/com.example.mail.Home", actionData(list));
    }

    @Test
    public void soundChannelListReturnsTheStreamField() {
        SoundChannelSelectionActivity list = choose(ActionType.SoundLevels, SoundChannelSelectionActivity.class);
        clickText(list, list.getString(R.string.soundLevelMusic));
        assertEquals("STREAM_MUSIC", actionData(list));
    }

    @Test
    public void brightnessLevelFormReturnsTheChosenPercent() {
        LevelActivity form = choose(ActionType.BrightnessSingleLevel, LevelActivity.class);
        find(form, SeekBar.class).setProgress(40);
        form.onOptionsItemSelected(SAVE);
        assertEquals(40, new LevelRecord(actionData(form)).major);
    }

    /** A panel's item list (not actions only) adds through the action-or-information chooser. */
    private static ActionOrInfoActivity openActionOrInfo() {
        StartedApplication.get();
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        ActionsActivity.start(null, false, true, 1, parent);
        ActionsActivity items = open(ActionsActivity.class, shadowOf(parent).getNextStartedActivity());
        items.onAddClicked();
        return open(ActionOrInfoActivity.class, shadowOf(items).getNextStartedActivityForResult().intent);
    }

    @Test
    public void actionOrInfoChooserOpensTheInformationList() {
        ActionOrInfoActivity chooser = openActionOrInfo();
        clickText(chooser, chooser.getString(R.string.information));
        open(InfoSelectionActivity.class, shadowOf(chooser).getNextStartedActivityForResult().intent);
    }

    /** The information list reached from the chooser. */
    private static InfoSelectionActivity openInformation() {
        ActionOrInfoActivity chooser = openActionOrInfo();
        clickText(chooser, chooser.getString(R.string.information));
        return open(InfoSelectionActivity.class, shadowOf(chooser).getNextStartedActivityForResult().intent);
    }

    /** Taps the battery header; returns the group list it opens. */
    private static InfoSelectionActivity openBatteryGroup(InfoSelectionActivity top) {
        clickText(top, top.getString(R.string.battery));
        return open(InfoSelectionActivity.class, shadowOf(top).getNextStartedActivityForResult().intent);
    }

    @Test
    public void informationListShowsGroupsAndAGroupShowsItsItems() {
        InfoSelectionActivity top = openInformation();
        assertNull(findText(top, top.getString(R.string.batteryLevel)));
        InfoSelectionActivity group = openBatteryGroup(top);
        assertNotNull(findText(group, group.getString(R.string.batteryLevel)));
    }

    @Test
    public void signalStrengthOfTheDeviceStateGroupOpensItsStyle() {
        InfoSelectionActivity top = openInformation();
        clickText(top, top.getString(R.string.deviceState));
        InfoSelectionActivity group = open(InfoSelectionActivity.class, shadowOf(top).getNextStartedActivityForResult().intent);
        clickText(group, group.getString(R.string.signalStrength));
        open(InfoItemActivity.class, shadowOf(group).getNextStartedActivityForResult().intent);
    }

    @Test
    public void informationStyleIsReturnedWithItsCategory() {
        InfoSelectionActivity group = openBatteryGroup(openInformation());
        clickText(group, group.getString(R.string.batteryLevel));
        ShadowActivity.IntentForResult styleRequest = shadowOf(group).getNextStartedActivityForResult();
        InfoItemActivity style = open(InfoItemActivity.class, styleRequest.intent);
        style.boldCheckBox.setChecked(true);
        style.onOptionsItemSelected(SAVE);

        group.onActivityResult(styleRequest.requestCode, shadowOf(style).getResultCode(), shadowOf(style).getResultIntent());
        TimerItem item = (TimerItem) ActionsActivity.createItem(shadowOf(group).getResultIntent(), null);
        assertEquals(InfoType.BatteryLevel, item.group);
        assertTrue(item.createView().bold);
    }
}
