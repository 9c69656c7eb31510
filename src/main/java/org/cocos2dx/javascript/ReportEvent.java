package org.cocos2dx.javascript;

import com.qmo.game.mpsdk.base.MpsdkApi;

public class ReportEvent {
    /**
     * Reports one watch-video conversion for this game and player.
     */
    public static void reportTransformWatchVideo(){
        MpsdkApi.getInstance().reportTransformEvent(GameDef.GAME_ID, GameDef.USER_ID, "watch_video");
    }
}
