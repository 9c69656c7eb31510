/*
 * Gives Java code two ways to reach the game: scripts posted to the engine's GL thread, and short
 * toasts posted to the UI thread.
 */
package org.cocos2dx.javascript;

import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Tools {
    /**
     * Runs the script in the game's JS engine, on its GL thread.
     */
    public static void RunJS(final String js){
        AppActivity._ins.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    /**
     * Needs AppActivity._ins, set in onCreate; posting through runOnUiThread lets a caller on
     * another thread, such as the GL thread, show the toast.
     */
    public static void toast(final String msg){
        AppActivity._ins.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppActivity._ins, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
