// Stand-in for the ad report SDK's install info of one ad task (that SDK is not rebuilt here).
package com.qmo.game.mpsdk.base;

public class AdTaskInfo {
    private final String taskId;

    public AdTaskInfo(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String toString() {
        return "AdTaskInfo{taskId=" + taskId + ", not installed}";
    }
}
