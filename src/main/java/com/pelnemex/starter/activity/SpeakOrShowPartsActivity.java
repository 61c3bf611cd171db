/*
 * Edits the ordered list of parts in a text template, where each part is either an info item or
 * literal text. start stores the template in a static field, loadItems hands its parts list to the
 * list base class, and onSaveClicked puts the edited list back into the template before returning
 * RESULT_OK; the caller then reads it through getTemplate. Adding a part goes through an info
 * picker and, for text, a text input screen, whose results arrive in onActivityResult.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.pelnemex.starter.action.InfoPart;
import com.pelnemex.starter.action.InfoType;
import com.pelnemex.starter.action.LiteralPart;
import com.pelnemex.starter.action.TextPart;
import com.pelnemex.starter.action.TextTemplate;

import java.util.List;

public class SpeakOrShowPartsActivity extends SelectableListActivity {

	private static final int SELECT_PART = 2;
	private static final int INPUT_TEXT = 1;
	private static final int INPUT_NEW_TEXT = 3;

	private static TextTemplate sharedSettings;
	/**
	 * The literal part being edited; reset to null when a new part is being added, and written to
	 * when an INPUT_TEXT result arrives.
	 */
	LiteralPart textPart;

	public static void start(TextTemplate settings, int requestNumber, Activity parent) {
		SpeakOrShowPartsActivity.sharedSettings = settings;
		Intent intent = new Intent(parent, SpeakOrShowPartsActivity.class);
		parent.startActivityForResult(intent, requestNumber);
	}

	/**
	 * Returns the shared template edited here.
	 */
	public static TextTemplate getTemplate() {
		return sharedSettings;
	}

	/**
	 * Creates an empty template lazily so the screen also works when started with null.
	 */
	private TextTemplate ensureSettings() {
		if (sharedSettings == null)
			sharedSettings = new TextTemplate();
		return sharedSettings;
	}

	@Override
	protected List loadItems() {
		return ensureSettings().parts;
	}

	@Override
	protected View createItemView(Object item) {
		return createPartView((TextPart) item);
	}

	protected View createPartView(TextPart part) {
		HorizontalScrollView view;
		if (part instanceof InfoPart) {
			InfoPart i = (InfoPart) part;
			view = createItemView(i.infoType.iconRes, i.infoType.nameRes, null, null, 0, null, 0, 0, this,
					new SpeakOrShowPartsClickListener(this));
		} else {
			LiteralPart l = (LiteralPart) part;
			// Long literals are cut to their first 20 characters plus "...", so a 30-character
			// text shows as 23 characters.
			String text = l.text.length() > 20 ? l.text.substring(0, 20) + "..." : l.text; 
			// Only literal rows get a long-click listener in addition to the tap listener.
			view = createItemViewWithLongClick(InfoType.Text.iconRes, InfoType.Text.nameRes, null, null, 0, text, 0, 0, this,
					new SpeakOrShowPartsTapListener(this), new SpeakOrShowPartsLongClickListener(this));
		}
		return view;
	}
	
	@Override
	protected void onAddClicked() {
		textPart = null;
		InfoSelectionActivity.start(true, false, SELECT_PART, this);
	}

	@Override
	protected void onActivityResult(int requestNumber, int resultCode, Intent data) {
		if (resultCode != RESULT_OK)
			return;
		if (requestNumber == SELECT_PART) {
			InfoType infoType = InfoSelectionActivity.getCategoryExtra(data);
			// Choosing the Text category adds nothing yet; the literal part is created only when
			// the text screen returns under INPUT_NEW_TEXT.
			if (infoType == InfoType.Text) {
				TextActivity.launch(null, INPUT_NEW_TEXT, this);
				return;
			} else {
				InfoPart info = new InfoPart();
				info.infoType = infoType;
				addItem(info);
			}
		} else if (requestNumber == INPUT_TEXT) {
			// The returned text replaces the text of the part held in textPart, updating that part
			// in place.
			String newText = TextActivity.getText();
			textPart.text = newText;
		} else if (requestNumber == INPUT_NEW_TEXT) {
			LiteralPart newPart = new LiteralPart();
			newPart.text = TextActivity.getText();
			addItem(newPart);
		}
	}

	@Override
	protected void onSaveClicked() {
		// The list shown on screen, including any additions, becomes the template's parts list.
		List newParts = getItems();
		ensureSettings().parts.clear();
		ensureSettings().parts = newParts;
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected boolean hasCancelButton() {
		return true;
	}

	@Override
	protected boolean hasSaveButton() {
		return true;
	}
	
	@Override
	protected boolean allowsMultiSelect() {
		return true;
	}

}
