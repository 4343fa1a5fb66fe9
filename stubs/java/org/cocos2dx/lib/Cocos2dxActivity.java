package org.cocos2dx.lib;

// Stand-in for the game engine's activity (cocos2d-x): an engine is not rebuilt here. It only
// builds the frame layout that the engine would draw into, so the shell's ad layers have a parent.

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends FragmentActivity {
	protected FrameLayout mFrameLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike cocos2d-x, no GL view is added.
		mFrameLayout = new FrameLayout(this);
		setContentView(mFrameLayout);
	}
}
