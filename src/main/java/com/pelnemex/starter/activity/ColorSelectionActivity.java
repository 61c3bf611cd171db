package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.rallerel.chooser.FileSearchActivity;

/**
 * Colour list whose result is an ARGB int, or one of the special codes 1 for theme, 0 for
 * transparent and 2 for picture.
 */
public class ColorSelectionActivity extends ScrollableLayoutActivity {
	public static final String themeColorExtraName = "themeColorExtraName";

	public static final String transparentColorExtraName = "transparentColorExtraName";

	public static final String pictureColorExtraName = "pictureColorExtraName";

	public static final String titleExtraName = "titleExtraName";
	
	/**
	 * В возвращаемых данных лежит число, отображающее выбранный цвет.
	 */
	public static final String colorExtraName = "colorExtraName";

	/**
	 * В возвращаемых данных лежит путь к выбранному файлу изображения.
	 */
	public static final String picturePathExtraName = "picturePathExtraName";

	/**
	 * Номер активити для вызова показа выбора файла с изображением.
	 */
	private static final int
		whatFile = 1;
	
	/** Строковые ресурсы с названиями цветов.
	 */
	private static final int[]
		colorLabels = {
			R.string.color_theme,
			R.string.color_transparent,
			R.string.color_image,
			R.string.color_white,
			R.string.color_black,
			R.string.color_blue,
			R.string.color_brown,
			R.string.color_green,
			R.string.color_red,
			R.string.color_light_blue,
			R.string.color_light_green,
			R.string.color_pink,
			R.string.color_yellow,
			R.string.color_gray,
			R.string.color_light_gray,
			R.string.color_dark_gray
		};

	/** В массиве хранятся числовые значения, которые задают цвет в аргб формате.
	 * Первые три элемента особые: 1 - тема, 0 - прозрачность, 2 - картинка.
	 */
	private static final int[]
		colorValues = {
			1,
			0,
			2,
			-1,
			-16777216,
			-16777063,
			-11197952,
			-16738048,
			-8978432,
			-16711681,
			-12255420,
			-65281,
			-256,
			-7829368,
			-3355444,
			-11184811
		};

	/**
	 * Этот массив отмечает темные цвета.
	 */
	private static final boolean[] darkColors = new boolean[16];
	static {
		// выставляем значение для тех цветов, которые темные
		darkColors[4] = true;
		// Indexes here follow colorValues; reordering either array without the other marks the
		// wrong colours as dark.
		darkColors[5] = true;
		darkColors[6] = true;
		darkColors[7] = true;
		darkColors[8] = true;
		darkColors[13] = true;
		darkColors[15] = true;
	}
	
	/**
	 * Возвращает true, если цвет есть в списке и отмечен как темный.
	 */
	public static boolean isDarkColor(int color) {
		// A colour not in the list, including the special codes 0 to 2, counts as not dark.
		boolean isDark = false;
		
		for (int i = 0; i < colorValues.length; i ++)
			if (colorValues[i] == color) {
				// The first match wins, so a duplicate value in colorValues would take the first
				// entry's flag.
				isDark = darkColors[i];
				break;
			}

		return isDark;
	}

	/**
	 * Для данного номера цвета подбираем drawable, чтобы нарисовать.
	 */
	public static Drawable getColorDrawable(int color, Context context) {
		Drawable background;
		Resources resources = context.getResources();

		// Если в качестве фона используется тема
		if (color == 1) {
			// Codes 0 to 2 are checked before the swatch case, so they never reach createSwatch as
			// colours.
			background = resources.getDrawable(R.drawable.theme);
		// Если идет прозрачная заливка, то рисуем ее
		} else if (color == 0) {
			background = resources.getDrawable(R.drawable.transparent);
		// Если заливка идет картинкой, то выставляем плитку
		} else if (color == 2) {
			background = resources.getDrawable(R.drawable.picture);
			// Target density 0 draws the tile bitmap without scaling.
			if (background instanceof BitmapDrawable)
				// Требуем отрисовки без масштабирования
				((BitmapDrawable)background).setTargetDensity(0);
		// Если цвет однородный, то строим картинку-квадрат.
		} else
			background = ColorSelectionActivity.createSwatch(color, resources);
		
		return background;
	}

	/** Формирует фон для элемента из заданного цвета и ресурсов.
	 */
	private final static BitmapDrawable createSwatch(int color, Resources r) {
		// A 48 by 48 ARGB bitmap, so alpha in the colour is kept; corners are rounded with a
		// radius of 10.
		Bitmap textureBits = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(textureBits);

		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		RectF rect = new RectF(0, 0, 48, 48);
		canvas.drawRoundRect(rect, 10, 10, paint);

		return new BitmapDrawable(r, textureBits);
	}
	
	/**
	 * Открывает выбор цвета; флаги разрешают тему, прозрачность и картинку.
	 */
	public static void start(int extra, boolean themeColor, boolean transparentColor, boolean pictureColor, int titleId, Activity parent) {
		Intent intent = new Intent(parent, ColorSelectionActivity.class);
		intent.putExtra(themeColorExtraName, themeColor);
		intent.putExtra(transparentColorExtraName, transparentColor);
		intent.putExtra(pictureColorExtraName, pictureColor);
		intent.putExtra(titleExtraName, titleId);
		// The caller's request code is returned as-is with the result, so the caller can tell
		// which colour it asked for.
		parent.startActivityForResult(intent, extra);
	}
	
	/**
	 * Выделяем из интента данные, которые показывают, что вернул пользователь в результате.
	 */
	public static int getColorResult(Intent data) {
		// Returns 0 when the extra is missing, which matches the transparent code.
		return data.getIntExtra(colorExtraName, 0);
	}
	
	/**
	 * Выделяет из интента адрес в файловой системе аппарата, по которому лежит рисунок.
	 */
	public static String getPicturePath(Intent data) {
		return data.getStringExtra(picturePathExtraName);
	}

	/**
	 * Строит элементы списка цветов.
	 */
	@Override
	protected List getChildViews(LinearLayout parent) {
		// A title id of 0 means none was passed, and the default title stays.
		int label = this.getIntent().getIntExtra(ColorSelectionActivity.titleExtraName, 0);
		if (label != 0)
			this.setTitle(label);
		
		boolean useImage = this.getIntent().getBooleanExtra(ColorSelectionActivity.pictureColorExtraName, false);
		boolean usePrototype = this.getIntent().getBooleanExtra(ColorSelectionActivity.transparentColorExtraName, false);
		boolean clock = this.getIntent().getBooleanExtra(ColorSelectionActivity.themeColorExtraName, false);

		List items = new ArrayList();
		for(int i = 0; i < ColorSelectionActivity.colorLabels.length; i ++) {
			// colorDrawables, colorLabels and colorValues share one index and must stay the same
			// length.
			int icon = ColorSelectionActivity.colorDrawables[i];

			// Тему, прозрачность и картинку показываем, только если они разрешены.
			if (((clock || icon != R.drawable.theme) && (usePrototype || icon != R.drawable.transparent) && (useImage || icon != R.drawable.picture))) {
				// Only plain colours, whose icon is 0, get a swatch built from their value.
				BitmapDrawable image = icon == 0 ? ColorSelectionActivity.createSwatch(ColorSelectionActivity.colorValues[i], this.getResources()) : null;
	
				HorizontalScrollView item = this.createItemView(icon, ColorSelectionActivity.colorLabels[i], image, null, 0, null,
					i + 1, 0, this, new ColorClickListener(this, i + 1));
				
				items.add(item);
				parent.addView(item);
			}
		}
		
		return items;
	}

	/**
	 * Если в списке выбран обычный цвет, то возвращаем его.
	 * Для картинки открываем выбор файла.
	 */
	private void onColorClicked(int item, View view) {
		this.animateTouchResponse(view);
		
		int color = ColorSelectionActivity.colorValues[item - 1];
		// Every value except the picture code finishes straight away with that value; the picture
		// code first opens the file picker.
		if (color != 2) {
			this.setResult(Activity.RESULT_OK, new Intent().putExtra(ColorSelectionActivity.colorExtraName, color));
			this.finish();
		} else {
			File path = Environment.getExternalStorageDirectory();
			// The theme id is passed on so the file picker can be shown with the current theme.
			int color2 = Application.instance.settings.getThemeId();
			
			FileSearchActivity.startFilePicker(path, this.getResources().getString(R.string.touchPicture),
				this, ColorSelectionActivity.whatFile, color2);
		}
	}
	
	/**
	 * После выбора файла возвращаем его путь в вызвавшую активити.
	 */
	@Override
	protected void onActivityResult(int extra, int code, Intent data) {
		// Only result code 3 from the file request is handled; anything else leaves this list
		// open.
		if (code == 3 && extra == ColorSelectionActivity.whatFile) {
			File file = FileSearchActivity.getResultFile(data);

			Intent intent = new Intent();
			intent.putExtra(ColorSelectionActivity.picturePathExtraName, file.toString());
			// Colour code 2 goes back with the path, so the caller knows a picture was chosen.
			intent.putExtra(ColorSelectionActivity.colorExtraName, 2);
			
			// return color + file path
			this.setResult(Activity.RESULT_OK, intent);
			this.finish();
		}
	}
	
	private class ColorClickListener implements View.OnClickListener {
		ColorSelectionActivity activity;
		
		int item;
		
		/**
		 * The item number is 1-based and is kept for onColorClicked().
		 */
		ColorClickListener(ColorSelectionActivity activity, int item) {
			this.activity = activity;
			
			this.item = item;
		}
		
		@Override
		public void onClick(View v) {
			this.activity.onColorClicked(this.item, v);
		}
	}
	
	/**
	 * Иконки особых элементов списка; для обычных цветов 0, их рисунок строится из цвета.
	 */
	private static final int[]
		colorDrawables = {
			R.drawable.theme, 
			R.drawable.transparent, 
			R.drawable.picture, 
			0, 
			0, 
			0, 
			0, 
			0, 
			0, 
			0, 
			0, 
			0, 
			0, 
			0, 
			0, 
			0
	};
}
