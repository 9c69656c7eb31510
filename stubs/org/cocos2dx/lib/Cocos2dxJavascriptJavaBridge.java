// Stand-in for the Cocos2d-x engine's Java-to-JS bridge: no JS engine here, the script is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String js) {
        Log.d("Cocos2dxJavascriptJavaBridge", js);
        return 0;
    }
}
