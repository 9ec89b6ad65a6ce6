package com.weldelio.web.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/** Shows the video page in the "url" extra full screen. */
public class ActFlashPlay extends SecondActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}
}
