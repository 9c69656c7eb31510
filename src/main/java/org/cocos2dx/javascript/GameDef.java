package org.cocos2dx.javascript;

/**
 * The game's ids. USER_ID is set at run time once the player is known.
 */
public class GameDef {
    public static int SigmobFirmId = 29;
    public static String GAME_ID = "qmyjy2";
    public static String USER_ID = "";
    public static String SPLASH_APP_ID = "splash_placement";
}
