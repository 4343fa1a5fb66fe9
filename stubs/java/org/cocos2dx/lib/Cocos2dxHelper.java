package org.cocos2dx.lib;

// Stand-in for the game engine's helper (cocos2d-x): only the call that the shell makes.

import android.os.Process;

public class Cocos2dxHelper {
	public static void terminateProcess() {
		Process.killProcess(Process.myPid());
	}
}
