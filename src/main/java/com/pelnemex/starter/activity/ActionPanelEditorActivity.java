/*
 * Builds a form that creates or edits one action panel, then writes the whole panel list back to
 * settings. applyLayoutPadding parses every stored panel and picks the one whose name came in the
 * intent, or else prepares a new one with an unused name and id. It then creates all controls and
 * fills them from that panel. Click listeners hand off to colour, icon, action and widget pickers,
 * whose answers arrive in onActivityResult and go straight into panel. canSave copies the
 * remaining control states into panel, inserts or replaces it in panels and re-encodes the list;
 * deletePanel removes it by name in the same way.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.DrawableIds;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.FontSize;
import com.pelnemex.starter.action.Panel;
import com.pelnemex.starter.action.PanelType;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import ru.rallerel.chooser.FileSearchActivity;
import ru.rallerel.ui.ConfirmDialog;

public class ActionPanelEditorActivity extends SettingsFormActivity {
    /**
     * Selectable icon counts; the chosen one is stored in panel.spacing and each value doubles as
     * its RadioButton id.
     */
    private static final int[] iconCounts = {2, 3, 4, 5};
    /**
     * Icon size offsets in percent, stored in panel.size; buttons get id 100 plus the offset, so
     * -50 becomes 50 and every id in the group stays positive and distinct.
     */
    private static final int[] iconSizePercents = {-50, -25, 0, 25, 50};
    /**
     * Font size choices in enum order; button i gets id i + 1 and maps back to fontSizes[i].
     */
    private static final FontSize[] fontSizes = FontSize.values();

    /**
     * Indexed by spinner position, so the code takes spinner position and PanelType ordinal to be
     * the same, as setSelection(panelType.ordinal()) also does.
     */
    static final PanelType[] panelTypes = PanelType.values();

    /**
     * Every stored panel, parsed once in applyLayoutPadding; canSave and deletePanel modify this
     * list and encode all of it back into settings.
     */
    List panels;
    /**
     * Panel being edited; for a new panel it stays null while the form is built, so every null
     * check there picks defaults, and it gets a fresh Panel only at the end.
     */
    Panel panel;
    /**
     * When true, canSave keeps panel.path and clears pathId; when false it drops path. Starts true
     * for an existing panel with a file image and is set again once a valid file is picked.
     */
    boolean imageChanged;

    private EditText nameEdit;
    ImageButton imageButton;
    private ImageButton firstColorButton;
    private ImageButton secondColorButton;
    private Spinner typeSpinner;
    private RadioGroup iconNumberGroup;
    private RadioGroup iconSizeGroup;
    private RadioGroup fontSizeGroup;
    private TextView iconNumberLabel;
    private TextView iconSizeLabel;
    private TextView fontSizeLabel;
    private CheckBox roundRotateCheck;
    private CheckBox monitorAppsCheck;
    private CheckBox homeScreenCheck;
    CheckBox doNotCloseCheck;
    private Button widgetsButton;
    private Button allApplicationsButton;
    private RadioButton[] iconNumberButtons = new RadioButton[iconCounts.length];
    private RadioButton[] iconSizeButtons = new RadioButton[iconSizePercents.length];
    private RadioButton[] fontSizeButtons = new RadioButton[fontSizes.length];
    /**
     * Resource ids last offered by the icon picker in chooseIcon, kept so a picked position can be
     * matched to its id later.
     */
    int[] iconResIds;

    /**
     * The panel is identified only by its name; a null panel sends a null extra, which makes the
     * editor set up a new panel.
     */
    public static void startEditor(Panel panel, Context context) {
        String name = panel != null ? panel.name : null;
        context.startActivity(new Intent(context, ActionPanelEditorActivity.class).putExtra("panelNameExtraName", name));
    }

    /**
     * Controls are created in on-screen order and filled from panel or from defaults. Listeners
     * and the restored spinner type are set at the end, once every field they can reach exists.
     */
    @Override
    protected void applyLayoutPadding(boolean saved, Rect rect, LinearLayout screenLayout) {
        String nameString;
        // Settings hold all panels as one encoded value; this parsed list is the working copy for
        // the whole screen.
        panels = Panel.parsePanels(Application.instance.settings.getPanelActions(), true);
        if ((nameString = getIntent().getStringExtra("panelNameExtraName")) != null) {
            for (Panel next : (List<Panel>) this.panels) {
                if (next.name.equals(nameString)) {
                    this.panel = next;
                    break;
                }
            }
        }
        if (this.panel == null) {
            List strings = new ArrayList();
            for (Panel next2 : (List<Panel>) this.panels) {
                strings.add(next2.name);
            }
            // A new panel gets a default name distinct from every stored name.
            nameString = nextUniqueName(strings);
        } else {
            // An existing panel that already shows a file image keeps that path on save as long as
            // this flag stays true.
            this.imageChanged = panel.path != null;
        }
        TextView nameLabel = new TextView(this);
        nameLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        nameLabel.setText(R.string.name);
        screenLayout.addView(nameLabel);
        this.nameEdit = new EditText(this);
        this.nameEdit.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((MarginLayoutParams) this.nameEdit.getLayoutParams()).setMargins(20, 0, 20, 10);
        if (this.panel != null) {
            this.nameEdit.setText(this.panel.name);
        } else {
            this.nameEdit.setText(nameString);
        }
        screenLayout.addView(this.nameEdit);
        Button actionsButton = new Button(this);
        actionsButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((MarginLayoutParams) actionsButton.getLayoutParams()).setMargins(15, 0, 15, 10);
        actionsButton.setText(R.string.showActions);
        screenLayout.addView(actionsButton);
        LinearLayout typeLayout = createBorderedLayoutWithMargin(this, 5);
        typeLayout.setGravity(17);
        screenLayout.addView(typeLayout);
        this.typeSpinner = addSpinnerWithLabel(R.string.actionPanelType, null, 5, false, new ActionPanelAdapter(this), typeLayout);
        ((MarginLayoutParams) this.typeSpinner.getLayoutParams()).bottomMargin = 5;
        ((MarginLayoutParams) typeLayout.getLayoutParams()).setMargins(10, 5, 10, 10);
        this.roundRotateCheck = addCheckBox(R.string.actionPanelTypeRoundRotate, null, screenLayout);
        if (this.panel != null) {
            this.roundRotateCheck.setChecked(this.panel.vertical);
        }
        this.iconNumberLabel = new TextView(this);
        this.iconNumberLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.iconNumberLabel.setText(R.string.actionPanelIconNumber);
        screenLayout.addView(this.iconNumberLabel);
        this.iconNumberGroup = new RadioGroup(this);
        this.iconNumberGroup.setOrientation(0);
        this.iconNumberGroup.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < iconCounts.length; i++) {
            this.iconNumberButtons[i] = new RadioButton(this);
            this.iconNumberButtons[i].setId(iconCounts[i]);
            this.iconNumberButtons[i].setText("" + iconCounts[i]);
            // Default is the first count (2) for a new panel or one with no positive spacing;
            // otherwise the button whose count equals panel.spacing is checked, and none is if no
            // count matches.
            if (this.panel == null || this.panel.spacing <= 0) {
                if (i == 0) {
                    this.iconNumberButtons[i].setChecked(true);
                }
            } else if (this.panel.spacing == iconCounts[i]) {
                this.iconNumberButtons[i].setChecked(true);
            }
            this.iconNumberGroup.addView(this.iconNumberButtons[i]);
        }
        screenLayout.addView(this.iconNumberGroup);
        this.iconSizeLabel = new TextView(this);
        this.iconSizeLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.iconSizeLabel.setText(R.string.actionPanelIconSize);
        screenLayout.addView(this.iconSizeLabel);
        this.iconSizeGroup = new RadioGroup(this);
        this.iconSizeGroup.setOrientation(0);
        this.iconSizeGroup.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < iconSizePercents.length; i++) {
            this.iconSizeButtons[i] = new RadioButton(this);
            this.iconSizeButtons[i].setId(100 + iconSizePercents[i]);
            this.iconSizeButtons[i].setText(iconSizePercents[i] + "%");
            // With no panel or a non-positive spacing the first button (-50%) is checked;
            // otherwise the button equal to panel.size.
            if (this.panel == null || this.panel.spacing <= 0) {
                if (i == 0) {
                    this.iconSizeButtons[i].setChecked(true);
                }
            } else if (this.panel.size == iconSizePercents[i]) {
                this.iconSizeButtons[i].setChecked(true);
            }
            this.iconSizeGroup.addView(this.iconSizeButtons[i]);
        }
        screenLayout.addView(this.iconSizeGroup);
        this.fontSizeLabel = new TextView(this);
        this.fontSizeLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.fontSizeLabel.setText(R.string.actionPanelFontSize);
        screenLayout.addView(this.fontSizeLabel);
        this.fontSizeGroup = new RadioGroup(this);
        this.fontSizeGroup.setOrientation(0);
        this.fontSizeGroup.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < fontSizeButtons.length; i++) {
            fontSizeButtons[i] = new RadioButton(this);
            this.fontSizeButtons[i].setId(i + 1);
            this.fontSizeButtons[i].setText(fontSizes[i].labelRes);
            // An existing panel checks its stored font size; only a new panel falls back to the
            // first entry below.
            if (this.panel != null && this.panel.fontSize == fontSizes[i]) {
                fontSizeButtons[i].setChecked(true);
            }
            this.fontSizeGroup.addView(this.fontSizeButtons[i]);
        }
        if (this.panel == null) {
            this.fontSizeButtons[0].setChecked(true);
        }
        screenLayout.addView(this.fontSizeGroup);
        addTextViewFull(R.string.panelBackIconText, null, 10, 2, 5, true, true, screenLayout);
        // Each of the three squares is a quarter of the shorter display side: for a 1080 x 1920
        // rect that is 270 px.
        int width = computeIconSize(rect);
        LinearLayout background = new LinearLayout(this);
        setBorder(background);
        background.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        background.setOrientation(LinearLayout.HORIZONTAL);
        background.setGravity(Gravity.CENTER_HORIZONTAL);
        ((MarginLayoutParams) background.getLayoutParams()).setMargins(10, 0, 10, 10);
        screenLayout.addView(background);
        this.firstColorButton = new ImageButton(this);
        this.firstColorButton.setLayoutParams(new LayoutParams(width, width));
        ((MarginLayoutParams) this.firstColorButton.getLayoutParams()).setMargins(0, 5, 0, 5);
        if (this.panel == null) {
            // The left square shows panel.anchor, the first colour, and shows white for a new
            // panel.
            this.firstColorButton.setImageDrawable(ColorSelectionActivity.getColorDrawable(0xFFFFFFFF, this));
        } else {
            this.firstColorButton.setImageDrawable(ColorSelectionActivity.getColorDrawable(this.panel.anchor, this));
        }
        background.addView(this.firstColorButton);
        this.imageButton = new ImageButton(this);
        this.imageButton.setLayoutParams(new LayoutParams(width, width));
        ((MarginLayoutParams) this.imageButton.getLayoutParams()).setMargins(0, 5, 0, 5);
        // Icon precedence matches what canSave keeps: a file path wins, then a resource id, then
        // the built-in action_panel image.
        if (this.panel == null || (this.panel.path == null && this.panel.pathId == 0)) {
            this.imageButton.setImageDrawable(getDrawableCompat(getResources(), R.drawable.action_panel));
        } else if (this.panel.path == null) {
            this.imageButton.setImageDrawable(getDrawableCompat(getResources(), this.panel.pathId));
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(this.panel.path, null);
            this.imageButton.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        }
        background.addView(this.imageButton);
        this.secondColorButton = new ImageButton(this);
        this.secondColorButton.setLayoutParams(new LayoutParams(width, width));
        ((MarginLayoutParams) this.secondColorButton.getLayoutParams()).setMargins(0, 5, 0, 5);
        if (this.panel == null) {
            this.secondColorButton.setImageDrawable(ColorSelectionActivity.getColorDrawable(0xFFFFFFFF, this));
        } else {
            // The right square shows panel.scale, the second colour.
            this.secondColorButton.setImageDrawable(ColorSelectionActivity.getColorDrawable(this.panel.scale, this));
        }
        background.addView(this.secondColorButton);
        this.doNotCloseCheck = addCheckBox(R.string.actionPanelDoNotClose, null, screenLayout);
        if (this.panel != null) {
            this.doNotCloseCheck.setChecked(this.panel.fixed);
        }
        // A panel already marked for the home screen starts with the do-not-close box hidden.
        if (this.panel != null && this.panel.transparent) {
            this.doNotCloseCheck.setVisibility(View.GONE);
        }
        this.monitorAppsCheck = addCheckBox(R.string.actionPanelMonitorApps, null, screenLayout);
        if (this.panel != null) {
            this.monitorAppsCheck.setChecked(this.panel.autoFill);
        }
        this.homeScreenCheck = addCheckBox(R.string.actionPanelHomeScreen, null, screenLayout);
        if (this.panel != null) {
            this.homeScreenCheck.setChecked(this.panel.transparent);
        }
        this.homeScreenCheck.setOnCheckedChangeListener(new CheckedVisibilityListener(this));

        widgetsButton = new Button(this);
        widgetsButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((MarginLayoutParams) widgetsButton.getLayoutParams()).setMargins(15, 10, 15, 0);
        widgetsButton.setText(R.string.widgets);
        screenLayout.addView(widgetsButton);

        this.allApplicationsButton = new Button(this);
        this.allApplicationsButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((MarginLayoutParams) this.allApplicationsButton.getLayoutParams()).setMargins(15, 10, 15, 0);
        this.allApplicationsButton.setText(R.string.allApplicationsOnPanel);
        screenLayout.addView(this.allApplicationsButton);

        Button removeButton = new Button(this);
        removeButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((MarginLayoutParams) removeButton.getLayoutParams()).setMargins(15, 10, 15, 0);
        removeButton.setText(R.string.removePanel);
        // A panel not yet stored has nothing to remove.
        if (this.panel == null) {
            removeButton.setEnabled(false);
        }

        screenLayout.addView(removeButton);
        // The type listener is attached before the stored type is restored, so the restored
        // selection reaches it like a user choice.
        this.typeSpinner.setOnItemSelectedListener(new ItemSelectedListener(this));
        if (this.panel != null) {
            this.typeSpinner.setSelection(this.panel.panelType.ordinal());
        }
        this.imageButton.setOnClickListener(new IconSourceClickListener(this));
        this.firstColorButton.setOnClickListener(new PanelColorClickListener(this));
        this.secondColorButton.setOnClickListener(new PanelImageClickListener(this));
        actionsButton.setOnClickListener(new FirstActionClickListener(this));
        removeButton.setOnClickListener(new SecondActionClickListener(this));
        this.allApplicationsButton.setOnClickListener(new ThirdActionClickListener(this));
        widgetsButton.setOnClickListener(new FourthActionClickListener(this));
        // Only now does a new panel get an object, with an id computed from the ids of all stored
        // panels; the defaults above were chosen while panel was still null.
        if (this.panel == null) {
            int[] ids = new int[this.panels.size()];
            for (int i = 0; i < this.panels.size(); i++) {
                ids[i] = ((Panel) this.panels.get(i)).panelId;
            }
            int max = findNextMissingId(ids);
            this.panel = new Panel(max, null);
        }
    }

    /**
     * Shows only the controls that apply to the type at spinner position value. Standard shows app
     * monitoring and the all-applications button and hides rotation. Round is the only type that
     * shows the rotate box. List hides widgets and every icon count, size and font control, while
     * Round, Square and Standard keep them.
     */
    void applyPanelType(long value) {
        int listVisibility = View.GONE;
        int widgetsVisibility = View.VISIBLE;
        int rotateVisibility;
        int rectangleVisibility;
        switch ((PanelType) panelTypes[(int) value]) {
            case Standard:
                rotateVisibility = View.GONE;
                listVisibility = View.VISIBLE;
                rectangleVisibility = View.VISIBLE;
                break;
            case Round:
                rotateVisibility = View.VISIBLE;
                rectangleVisibility = View.VISIBLE;
                break;
            case Square:
            	rotateVisibility = View.GONE;
            	rectangleVisibility = View.VISIBLE;
            	break;
            case List:
            	widgetsVisibility = View.GONE;
            	rotateVisibility = View.GONE;
            	rectangleVisibility = View.GONE;
            	break;
            default:
                throw new IllegalArgumentException("Unexpected panel type - " + panelTypes[(int) value]);
        }
        this.monitorAppsCheck.setVisibility(listVisibility);
        this.allApplicationsButton.setVisibility(listVisibility);
        this.widgetsButton.setVisibility(widgetsVisibility);
        this.iconNumberGroup.setVisibility(rectangleVisibility);
        this.iconNumberLabel.setVisibility(rectangleVisibility);
        this.iconSizeGroup.setVisibility(rectangleVisibility);
        this.iconSizeLabel.setVisibility(rectangleVisibility);
        this.fontSizeGroup.setVisibility(rectangleVisibility);
        this.fontSizeLabel.setVisibility(rectangleVisibility);
        this.roundRotateCheck.setVisibility(rotateVisibility);
    }

    /**
     * Below API level 16 this does nothing; widgets are opened for the panel's id, which a new
     * panel already has from applyLayoutPadding.
     */
    final void openWidgetList() {
        if (Build.VERSION.SDK_INT >= 16) {
            WidgetListActivity.startForPanel(this.panel.panelId, this);
        }
    }

    /**
     * Shows an indeterminate progress dialog with no title or message and hands it to AppLoadTask,
     * which runs through Application.runInBackground.
     */
    final void saveInBackground() {
        ProgressDialog dialog = ProgressDialog.show(this, null, null, true);
        AppLoadTask appLoadTask = new AppLoadTask(this, dialog);
        Application.instance.runInBackground(appLoadTask);
    }

    /**
     * Removes the stored panel whose name equals the edited panel's name, then saves and closes. A
     * panel with no name, or whose name is not in the list, closes the screen without touching
     * settings.
     */
    final void deletePanel() {
        if (this.panel == null || this.panel.name == null) {
            finish();
            return;
        }
        int i = 0;
        // Linear search by name; i ends at the first match or at -1.
        while (true) {
            if (i < this.panels.size()) {
                if (((Panel) this.panels.get(i)).name.equals(this.panel.name)) {
                    break;
                }
                i++;
            } else {
                i = -1;
                break;
            }
        }
        if (i < 0) {
            finish();
            return;
        }
        this.panels.remove(i);
        // The remaining panels are encoded back into the single settings value.
        Application.instance.settings.setPanelActions(Panel.encodePanels(this.panels));
        finish();
    }

    /**
     * Source 0 offers the built-in icons through TargetSelectionActivity; any other value opens a
     * file picker whose answer comes back with request code 5.
     */
    void chooseIcon(int iconSource) {
        if (iconSource == 0) {
            // collect the static int resource ids declared in DrawableIds
            List supportedIcons = new ArrayList();
            // getFields returns public fields only, so each public static int field of DrawableIds
            // becomes one choice.
            Field[] fields = DrawableIds.class.getFields();
            try {
                for (int i = 0; i < fields.length; i++) {
                    if (Modifier.isStatic(fields[i].getModifiers()) && fields[i].getType().equals(Integer.TYPE)) {
                        supportedIcons.add(fields[i].getInt(null));
                    }
                }
            } catch (Exception e) {
                Log.e("TimeStarterLog", "", e);
                // Any reflection failure logs the error, shows a short toast and opens no picker.
                Toast.makeText(this, R.string.actionProblem, 0).show();
                return;
            }
            int[] resIds = new int[supportedIcons.size()];
            int[] names = new int[supportedIcons.size()];
            for (int i = 0; i < supportedIcons.size(); i++) {
                resIds[i] = (int) supportedIcons.get(i);
                // Every entry shares the same caption string.
                names[i] = R.string.iconSelection;
            }
            this.iconResIds = resIds;
            TargetSelectionActivity.start(getStringResource(R.string.iconSelection), resIds, names, this, new IconPickListener(this));
            return;
        }
        int theme = Application.instance.settings.getThemeId();
        // The picker starts in the folder of the current image file if there is one, else in
        // external storage.
        File root = Environment.getExternalStorageDirectory();
        if (this.panel != null && this.panel.path != null) {
            root = new File(this.panel.path).getParentFile();
        }
        FileSearchActivity.startFilePicker(root, getResources().getString(R.string.iconSelection), this, 5, theme);
    }

    /**
     * Opens the action editor that fits the type now selected in the spinner, not the stored type.
     * Standard and List use ActionsActivity with request code 1 and differ only in the boolean
     * flag. Round and Square first copy type, rotation, count, size and font choices into panel,
     * so the position editor (request code 6) sees the current choices.
     */
    final void configureActions() {
        switch ((PanelType) panelTypes[this.typeSpinner.getSelectedItemPosition()]) {
            case Standard:
                ActionsActivity.start(this.panel.items, false, true, 1, this);
                return;
            case Round:
            case Square:
                this.panel.panelType = (PanelType) panelTypes[this.typeSpinner.getSelectedItemPosition()];
            	this.panel.vertical = this.roundRotateCheck.isChecked();
            	for (int i = 0; i < iconNumberButtons.length; i++) {
            		if (iconNumberButtons[i].isChecked()) {
            			this.panel.spacing = iconCounts[i];
            			break;
            		}
            	}
            	for (int i = 0; i < iconSizeButtons.length; i++) {
            		if (iconSizeButtons[i].isChecked()) {
            			this.panel.size = iconSizePercents[i];
            			break;
            		}
            	}
            	for (int i = 0; i < fontSizeButtons.length; i++) {
            		if (fontSizeButtons[i].isChecked()) {
            			this.panel.fontSize = fontSizes[i];
            			break;
            		}
            	}
                ActionPositionPanelActivity.startEditMode(this.panel, 6, this);
                return;
            case List:
                ActionsActivity.start(this.panel.items, true, true, 1, this);
                return;
            default:
                return;
        }
    }

    /**
     * Request code 5, the file picker, counts only result code 3; every other code needs
     * RESULT_OK. Code 1 brings actions, 7 the second colour, 2 the first colour with a background
     * picture, 5 an icon file; code 6 needs no handling here.
     */
    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        if (requestCode != 5 && result != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 5 && result != 3) {
            return;
        }
        if (requestCode == 1) {
            // New actions replace the old ones, and the panel's widgets are cleared with them.
            this.panel.items = ActionsActivity.parseActions(data);
            this.panel.widgets.clear();
        } else if (requestCode == 6) {
        	// nothing
        } else if (requestCode == 7) {
        	int color = ColorSelectionActivity.getColorResult(data);
        	// The second colour is kept in panel.scale and shown on the right square.
        	this.secondColorButton.setImageDrawable(ColorSelectionActivity.getColorDrawable(color, this));
        	this.panel.scale = color;
        } else if (requestCode == 2) {
        	int color = ColorSelectionActivity.getColorResult(data);
            String path = ColorSelectionActivity.getPicturePath(data);
            this.firstColorButton.setImageDrawable(ColorSelectionActivity.getColorDrawable(color, this));
            // The first colour goes to panel.anchor and the picture path to panel.background.
            this.panel.anchor = color;
            this.panel.background = path;
        } else if (requestCode == 5) {
            File file = FileSearchActivity.getResultFile(data);
            // A missing file shows a toast and leaves the current icon as it is.
            if (file == null || !file.exists()) {
                Toast.makeText(this, R.string.imageNotFound, 0).show();
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode returns no bitmap and only fills outWidth and outHeight, so the
            // size is checked without loading pixels.
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            // The limit is four icon squares, which is the shorter display side: on 1080 x 1920
            // the icon is 270, so anything over 1080 px in either dimension is refused, as is a
            // size of 0 from an unreadable file.
            int allowedSize = 4 * computeIconSize(getDisplayRect(this));
            if (options.outHeight <= 0 || options.outWidth <= 0 || options.outHeight > allowedSize || options.outWidth > allowedSize) {
                Toast.makeText(this, R.string.imageTooBig, 0).show();
                return;
            }
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                // Only a file that decodes fully is adopted; imageChanged makes canSave keep this
                // path.
                this.panel.path = file.getAbsolutePath();
                this.imageChanged = true;
                this.imageButton.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
            } else {
                Toast.makeText(this, R.string.imageIncorrect, 0).show();
            }
        }
    }

    /**
     * Integer division of the shorter side: a 720 x 1280 rect gives 720 / 4 = 180.
     */
    private int computeIconSize(Rect rect) {
        return Math.min(rect.right - rect.left, rect.bottom - rect.top) / 4;
    }

    /**
     * Validates the name and, if it is accepted, copies every control into panel and stores the
     * full list. Returns false without saving on a blank name or on a name used by a different
     * panel.
     */
    @Override
    protected boolean canSave() {
        String name = this.nameEdit.getText().toString().trim();
        Resources resources = getResources();
        // The name is trimmed first, so a name of only whitespace counts as empty.
        if (name.equals("")) {
            new ConfirmDialog(resources.getString(R.string.attention),
                    resources.getString(R.string.no_name_specified))
                    .show(this, null);
            return false;
        }
        // Index of the edited panel under its original name, or -1 when it is new or not stored.
        int foundIndex = -1;
        if (this.panel != null && this.panel.name != null) {
            for (int i = 0; i < this.panels.size(); i++) {
                if (((Panel) this.panels.get(i)).name.equals(this.panel.name)) {
                    foundIndex = i;
                    break;
                }
            }
        }
        // only the first panel with the same name is checked
        for (int i = 0; i < this.panels.size(); i++) {
            // Example: renaming stored panel A at index 0 to B, which sits at index 2, finds B at
            // 2, not 0, and is refused; keeping the name A finds index 0 and passes.
            if (((Panel) this.panels.get(i)).name.equals(name)) {
                if (i != foundIndex) {
                    new ConfirmDialog(resources.getString(R.string.attention),
                            resources.getString(R.string.name_not_unique))
                            .show(this, null);
                    return false;
                }
                break;
            }
        }
        // The type is read from the spinner here, so a type change takes effect only on save.
        this.panel.panelType = panelTypes[this.typeSpinner.getSelectedItemPosition()];
        // Standard and List panels keep no widgets.
        if (panel.panelType == PanelType.Standard || panel.panelType == PanelType.List) {
        	this.panel.widgets.clear();
        }
        this.panel.vertical = this.roundRotateCheck.isChecked();
        if (!name.equals(this.panel.name)) {
            this.panel.name = name;
        }
        for (int i = 0; i < iconNumberButtons.length; i++) {
            if (iconNumberButtons[i].isChecked()) {
                this.panel.spacing = iconCounts[i];
                break;
            }
        }
        for (int i = 0; i < iconSizeButtons.length; i++) {
            if (iconSizeButtons[i].isChecked()) {
                this.panel.size = iconSizePercents[i];
                break;
            }
        }
        for (int i = 0; i < fontSizeButtons.length; i++) {
            if (fontSizeButtons[i].isChecked()) {
                this.panel.fontSize = fontSizes[i];
                break;
            }
        }
        this.panel.autoFill = this.monitorAppsCheck.isChecked();
        this.panel.transparent = this.homeScreenCheck.isChecked();
        this.panel.fixed = this.doNotCloseCheck.isChecked();
        // Only one image source survives: a chosen file clears the resource id; otherwise the file
        // path is dropped and pathId or the default icon is used.
        if (this.imageChanged) {
            this.panel.pathId = 0;
        } else {
            this.panel.path = null;
        }
        // A new panel is appended; an edited one replaces its old entry at the same position.
        if (foundIndex < 0) {
            this.panels.add(this.panel);
        } else {
            this.panels.set(foundIndex, this.panel);
        }
        // The whole list is re-encoded and written, not only this panel.
        Application.instance.settings.setPanelActions(Panel.encodePanels(this.panels));
        return true;
    }
}
