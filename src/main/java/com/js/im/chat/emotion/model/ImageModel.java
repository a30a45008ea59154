/*
 * Mutable public-field holder for an image's flag, drawable icon and selected state, all empty at
 * first.
 */
package com.js.im.chat.emotion.model;

import android.graphics.drawable.Drawable;

/**
 * data model for a image.
 *
 */

public class ImageModel {

	public ImageModel(){
		flag = null;
		icon = null;
		isSelected = false;
	}
	
	
	public String flag;
	public Drawable icon;
	public boolean isSelected;

    
}
