/*
 * Builds the Android views for panel items: clickable icons, volume and brightness seek bars, and
 * text or icon views for timer info items. The create methods share mutable fields: initCaption
 * sets captionText or leaves it null, the create method builds iconView or seekBar, and
 * wrapWithCaption stacks that view over the caption in a tagged vertical layout. These fields are
 * overwritten on every call, so they describe only the latest item. Static helpers size icons from
 * the display width, and later find and rewrite a caption through the wrapper's tag.
 */
package com.pelnemex.starter.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.Action;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.FontSize;
import com.pelnemex.starter.action.InfoStyle;
import com.pelnemex.starter.action.ItemContent;
import com.pelnemex.starter.action.Panel;
import com.pelnemex.starter.action.TimeMode;
import com.pelnemex.starter.action.TimerItem;

public class ItemViewFactory {
  BasePanelActivity activity;
  private LayoutInflater layoutInflater;
  AudioManager audioManager;

  ImageView iconView;
  private TextView captionText;
  private LinearLayout imageCaptionLayout;
  private SeekBar seekBar;

  /**
   * Looks up the inflater and audio manager once, so every view built by this factory reuses them.
   */
  public ItemViewFactory(BasePanelActivity activity) {
    this.activity = activity;

    layoutInflater = (LayoutInflater) activity
                       .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    audioManager = (AudioManager) activity.
                     getSystemService(Context.AUDIO_SERVICE);
  }
  
  /**
   * Adds either an icon or a styled text view to layout and returns that view. The style from
   * timerItem also decides whether the row itself is widened, colored and aligned.
   */
  public View createInfoView(Panel panel, TimerItem timerItem, int displayWidth,
                             LinearLayout layout) {
    View result;

    InfoStyle style = timerItem.createView();

    // A hidden group shows its info icon, sized like panel icons, in place of text.
    if (timerItem.group.hidden) {
      int imageWidth = iconSize(panel, displayWidth);
      iconView = new ImageView(activity);
      iconView.setLayoutParams(new LayoutParams(imageWidth, imageWidth));
      iconView.setImageDrawable(InfoItemActivity.getInfoIcon(timerItem.group,
                                                             activity));
      iconView.setAdjustViewBounds(true);
      iconView.setScaleType(ScaleType.FIT_XY);
      ((LinearLayout.LayoutParams) iconView.getLayoutParams()).setMargins(5, 5,
                                                                          5, 5);
      ((LinearLayout.LayoutParams) iconView.getLayoutParams()).gravity =
          Gravity.CENTER_VERTICAL;

      layout.addView(iconView);
    } else {
      captionText = new TextView(activity);
      captionText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                   LayoutParams.WRAP_CONTENT));
      if (style.extraText != null) {
        captionText.setText(style.extraText);
      }

      captionText.setTextSize(style.fontSize);

      if (style.bold && style.italic) {
        captionText.setTypeface(null, Typeface.BOLD_ITALIC);
      } else if (style.bold) {
        captionText.setTypeface(null, Typeface.BOLD);
      } else if (style.italic) {
        captionText.setTypeface(null, Typeface.ITALIC);
      }

      captionText.setTextColor(style.fontColor);
      ((LinearLayout.LayoutParams) captionText.getLayoutParams()).gravity =
          Gravity.CENTER_VERTICAL;
      layout.addView(captionText);
    }

    // Only new-line items stretch their row to full width and may color and align it; other items
    // leave the row untouched.
    if (style.newLine) {
      // A back color of 1 leaves the row's background unchanged; any other value is applied
      // directly.
      if (style.backColor != 1) {
        layout.setBackgroundColor(style.backColor);
      }

      ((LinearLayout.LayoutParams) layout.getLayoutParams()).width =
          LayoutParams.FILL_PARENT;

      //align
      switch (style.align) {
        case Center:
          layout.setGravity(Gravity.CENTER);
          break;
        case Left:
          layout.setGravity(Gravity.LEFT);
          break;
        case Right:
          layout.setGravity(Gravity.RIGHT);
          break;
        default:
          //nothing to be done
          break;
      }
    }

    if (timerItem.group.hidden) {
      result = iconView;
    } else {
      result = captionText;
    }

    return result;
  }

  /**
   * Returns the caption wrapper when a caption exists, otherwise the bare seek bar; the returned
   * view is the one added to layout.
   */
  public View createSeekBarView(Panel panel, Action itemAction,
                                ItemContent content, int displayWidth,
                                LinearLayout layout) {

    // Must run first, because it resets captionText, which decides below whether the bar gets a
    // caption wrapper.
    initCaption(panel, itemAction, content, displayWidth);


    // Inflated without a parent, so the layout params set just below are the ones that take
    // effect.
    seekBar = (SeekBar) layoutInflater.inflate(R.layout.seekbar, null);
    seekBar.setPadding(20, 5, 20, 5);
    seekBar.setLayoutParams(new LinearLayout.LayoutParams(displayWidth,
                                                          LayoutParams.WRAP_CONTENT));

    // A volume bar follows one audio stream: its range is that stream's maximum index and its
    // start position is the current volume.
    if (itemAction.type == ActionType.SoundLevels) {
      final int streamValue =
          SoundChannelSelectionActivity.getStreamValue(itemAction);
      seekBar.setOnSeekBarChangeListener(
          new VolumeSeekBarListener(this, streamValue));
      int maxVolume = audioManager.
                      getStreamMaxVolume(streamValue);
      seekBar.setMax(maxVolume);
      int currentVolume = audioManager.getStreamVolume(streamValue);
      seekBar.setProgress(currentVolume);
    } else if (itemAction.type == ActionType.BrightnessLevel) {
      // Stays 0 if the brightness setting is missing.
      int currentBrightness = 0;

      try {
        currentBrightness = Settings.System.getInt(activity.getContentResolver(),
            Settings.System.SCREEN_BRIGHTNESS);
      } catch (SettingNotFoundException e) {
        //receive default value in the previous line
      }

      // Scales the system brightness range 0 to 255 onto the bar's 0 to 100; for example 128 /
      // 2.55 = 50.2, which truncates to 50.
      currentBrightness = (int) (currentBrightness / 2.55);

      seekBar.setMax(100);
      seekBar.setProgress(currentBrightness);

      seekBar.setOnSeekBarChangeListener(
          new BrightnessSeekBarListener(this));
    }

    View result;
    // captionText is null when initCaption skipped creating one, so no caption is attached here
    // when FontSize is None.
    if (captionText != null) {
      wrapWithCaption(seekBar, false);

      layout.addView(imageCaptionLayout);
      result = imageCaptionLayout;
    } else {
      layout.addView(seekBar);
      result = seekBar;
    }

    return result;
  }

  /**
   * When layout is null the icon goes onto olayer instead, so olayer must then be non-null.
   */
  public View createIconView(Panel panel, Action itemAction,
                             ItemContent content, int displayWidth, Object tag,
                             LinearLayout layout, RelativeLayout olayer) {
    // Runs before the icon and listener are made, so captionText belongs to this item and not the
    // previous one.
    initCaption(panel, itemAction, content, displayWidth);

    int imageWidth = iconSize(panel, displayWidth);
    iconView = new ImageView(activity);
    // Icons on the overlay need RelativeLayout params; the margins set further down apply only in
    // the LinearLayout case.
    if (layout != null) {
      iconView.setLayoutParams(new LayoutParams(imageWidth, imageWidth));
    } else {
      iconView.setLayoutParams(new RelativeLayout.LayoutParams(imageWidth, imageWidth));
    }

    // A nonzero resource id takes precedence over content.icon.
    if (content.imageRes != 0) {
      iconView.setImageResource(content.imageRes);
    } else {
      iconView.setImageDrawable(content.icon);
    }

    // Built only after iconView is assigned, because the listener copies iconView in its
    // constructor; the same listener serves both icon and caption, so a tap on either reports the
    // same action.
    ItemClickListener listener = new ItemClickListener(this, itemAction);

    iconView.setTag(tag);
    iconView.setOnClickListener(listener);

    if (captionText != null) {
      captionText.setOnClickListener(listener);
    } else {
      if (layout != null) {
        ((LinearLayout.LayoutParams) iconView.getLayoutParams()).setMargins(5, 5,
                                                                            5, 5);
      }
    }

    View result;
    if (captionText != null) {
      // Passing true gives the wrapper RelativeLayout params so it fits the overlay.
      wrapWithCaption(iconView, layout == null);

      if (layout != null) {
        layout.addView(imageCaptionLayout);
      } else {
        olayer.addView(imageCaptionLayout);
      }

      result = imageCaptionLayout;
    } else {
      if (layout != null) {
        layout.addView(iconView);
      } else {
        olayer.addView(iconView);
      }
      
      result = iconView;
    }

    return result;
  }

  private void wrapWithCaption(View contentView, boolean isOnlayers) {
    // findCaptionLayout compares against this same literal, so the two strings must stay equal.
    final String IMAGE_AND_CAPTION_LAYOUT_TAG = "imageAndCaptionLayoutTag";

    imageCaptionLayout = new LinearLayout(activity);

    if (!isOnlayers) {
      imageCaptionLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 
          LayoutParams.WRAP_CONTENT));
    } else {
      imageCaptionLayout.setLayoutParams(new RelativeLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT, 
          LayoutParams.WRAP_CONTENT));
    }

    // A vertical layout with the content added first puts the caption under the icon or bar.
    imageCaptionLayout.setOrientation(LinearLayout.VERTICAL);
    imageCaptionLayout.setGravity(Gravity.CENTER);
    imageCaptionLayout.addView(contentView);
    imageCaptionLayout.addView(captionText);
    imageCaptionLayout.setTag(IMAGE_AND_CAPTION_LAYOUT_TAG);
  }

  /**
   * Divides the display width, less 80, among panel.spacing icons, then enlarges the result by
   * panel.size percent. For example, width 480 with spacing 4 gives (480 - 80) / 4 = 100, and size
   * 20 then gives 100 * 120 / 100 = 120. Integer division truncates, and a spacing of 0 throws
   * ArithmeticException.
   */
  public static int iconSize(Panel panel, int displayWidth) {
    final int horizontalOffset = 80;
    final int iconSize = 100;

    int result = (displayWidth - horizontalOffset) / panel.spacing;

    if (panel.size != 0) {
      result = result * (iconSize + panel.size) / iconSize;
    }

    return result;
  }

  /**
   * Set caption text for an item
   * @param item an item, for which caption would be changed.
   * Can be one of: {@link ImageView}, {@link SeekBar}, {@link LinearLayout} and
   * {@link TextView}.
   * @param caption a new caption text
   */
  public static void setCaptionText(View item, String caption) {
    LinearLayout layout = null;
    TextView captionTextView = null;

    // The caption of an icon or seek bar sits in its parent wrapper, so the search starts one
    // level up.
    if (item instanceof ImageView ||
        item instanceof SeekBar) {
      //get caption with level text
      layout = findCaptionLayout((View)item.getParent());
    } else if (item instanceof LinearLayout) {
      layout = findCaptionLayout(item);
    } else if (item instanceof TextView) {
      captionTextView = (TextView)item;
    }

    // Takes the first TextView child of the wrapper; if no wrapper or TextView is found, the call
    // does nothing.
    if (captionTextView == null && layout != null) {
      for (int i = 0; i < layout.getChildCount(); i++) {
        if (layout.getChildAt(i) instanceof TextView) {
          captionTextView = (TextView)layout.getChildAt(i);
          break;
        }
      }
    }

    if (captionTextView != null) {
      captionTextView.setText(caption);
    }
  }

  /**
   * Returns the view only if it is a LinearLayout carrying the tag set by wrapWithCaption,
   * otherwise null.
   */
  private static LinearLayout findCaptionLayout(View connections) {
    LinearLayout result = null;
    if (connections instanceof LinearLayout) {
      result = (LinearLayout)connections;
      if (!"imageAndCaptionLayoutTag".equals(result.getTag())) {
        result = null;
      }
    }
    return result;
  }

  /**
   * Replaces text for sound, timer, sunrise, sunset and optional-layer actions, picking the label
   * from the current face display mode or from MainScreen.instance.canInteract(); other types
   * return text unchanged.
   */
  public static String getCaptionText(Action action, String text, 
                                      Resources resources) {
    TimeMode timeMode = (TimeMode) Application.globalState.timers.faceDisplayMode.readValue();
    switch (action.type) {
      case SoundLevels:
        text = SoundChannelSelectionActivity.getLevelLabel(action.value, resources);
        break;
      case TimeToTimer:
        text = resources.getString(timeMode == TimeMode.Timer ? R.string.hideTimer :
                                       R.string.showTimer);
        break;
      case TimeToSunrise:
        text = resources.getString(timeMode == TimeMode.Sunrise ? R.string.hideSunrise :
                                       R.string.TimeToSunrise);
        break;
      case TimeToSunset:
        text = resources.getString(timeMode == TimeMode.Sunset ? R.string.hideSunset :
                                       R.string.TimeToSunset);
        break;
      case OptionalLayersSwitch:
        text = resources.getString(MainScreen.instance.canInteract() ?
                                       R.string.hideOptionalLayers :
                                       R.string.showOptionalLayers);
      default: //nothing to be done
        break;
    }

    return text;
  }

  /**
   * Makes the same choice as getCaptionText but returns a string resource id; 0 means the type has
   * no fixed caption, and initCaption then falls back to the item's own text.
   */
  public static int getCaptionResId(Action action, 
                                        Resources resources) {
    TimeMode timeMode = (TimeMode) Application.globalState.timers.faceDisplayMode.readValue();
    int textRes = 0;

    switch (action.type) {
      case SoundLevels:
        textRes = SoundChannelSelectionActivity.getLevelStringRes(action.value, resources);
        break;
      case TimeToTimer:
        textRes = timeMode == TimeMode.Timer ? R.string.hideTimer :
                                       R.string.showTimer;
        break;
      case TimeToSunrise:
        textRes = timeMode == TimeMode.Sunrise ? R.string.hideSunrise :
                                       R.string.TimeToSunrise;
        break;
      case TimeToSunset:
        textRes = timeMode == TimeMode.Sunset ? R.string.hideSunset :
                                       R.string.TimeToSunset;
        break;
      case OptionalLayersSwitch:
        textRes = MainScreen.instance.canInteract() ? R.string.hideOptionalLayers :
                                       R.string.showOptionalLayers;
        break;
      default: //nothing to be done
        break;
    }

    return textRes;
  }

  public ImageView getIconView() {
    return iconView;
  }

  /**
   * Creates a caption only when the panel has a font size. Otherwise the captionText field is set
   * to null.
   */
  private void initCaption(Panel panel, Action itemAction,
                           ItemContent content, int displayWidth) {
    // Reset first so that an item without a caption doesn't reuse the previous item's TextView.
    captionText = null;
    //create caption field
    if (panel.fontSize != FontSize.None) {
      captionText = new TextView(activity);
      captionText.setGravity(Gravity.CENTER);
      // Only Big sets a size; other font sizes keep the TextView's default.
      if (panel.fontSize == FontSize.Big) {
        captionText.setTextSize(20);
      }

      // Any value other than 1 is used directly as the text color; 1 falls back to the theme color
      // chosen from panel.anchor.
      if (panel.scale != 0x01) {
        captionText.setTextColor(panel.scale);
      } else {
        ThemedActivity.setTextColorIfTheme(panel.anchor, captionText);
      }

      int imageWidth = iconSize(panel, displayWidth);
      // Level bars get a caption that wraps its text; icon captions are exactly as wide as the
      // icon, so the text centers under it.
      if (itemAction.type == ActionType.SoundLevels ||
          itemAction.type == ActionType.BrightnessLevel) {
        captionText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                     LayoutParams.WRAP_CONTENT));
      } else {
        captionText.setLayoutParams(new LayoutParams(imageWidth,
                                                     LayoutParams.WRAP_CONTENT));
      }

      // Caption precedence is the action-specific resource first, then content.textRes, then
      // getCaptionText applied to content.text.
      int captionTextRes = getCaptionResId(itemAction,
                                               activity.getResources ());
      if (captionTextRes != 0) {
        captionText.setText(captionTextRes);
      } else {
        if (content.textRes != 0) {
          captionText.setText(content.textRes);
        } else {
          // This local variable shadows the field, so the field is reached through
          // this.captionText.
          String captionText = getCaptionText(itemAction,
                                                  content.text,
                                                  activity.getResources());
          this.captionText.setText(captionText);
        }
      }

    }
  }
}
