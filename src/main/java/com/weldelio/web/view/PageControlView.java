package com.weldelio.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** A row of dots, one a page, the current page's dot in its own image. */
public class PageControlView extends LinearLayout {
	private int currentImg, otherImg;

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImgs(int current, int other) {
		currentImg = current;
		otherImg = other;
	}

	/** Marks the dot at index as current, adding dots up to it as needed. */
	public void generatePageControl(int index) {
		while (getChildCount() <= index)
			addView(new ImageView(getContext()));
		for (int i = 0; i < getChildCount(); i++)
			((ImageView) getChildAt(i)).setImageResource(i == index ? currentImg
					: otherImg);
	}
}
