/*
 * Holds an item's label and icon, either as resource ids or as direct text and a drawable, and
 * binds them to views. In each bind method a nonzero resource id takes precedence. Only a zero id
 * falls back to the direct value, which may be null.
 */
package com.pelnemex.starter.action;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemContent {

	public Drawable icon;
	public String text;
	public int textRes;
	public int imageRes;
	
	public ItemContent(String text, Drawable icon, int textRes, int imageRes) {
		this.text = text;
		this.icon = icon;
		this.textRes = textRes;
		this.imageRes = imageRes;
	}
	
	public ItemContent(int textRes, int imageRes) {
		this.textRes = textRes;
		this.imageRes = imageRes;
	}

	public ItemContent(String text, Drawable icon) {
		this.text = text;
		this.icon = icon;
	}
	
	public void bindImage(ImageView imageView) {
		if (imageRes != 0) {
			imageView.setImageResource(imageRes);
		} else {
			imageView.setImageDrawable(icon);
		}
	}
	
	public void bindText(TextView textView) {
		if (textRes != 0) {
			textView.setText(textRes);
		} else {
			textView.setText(text);
		}
	}
}
