/*
 * Job run by MissionExecutor: getKey identifies it, and start returns its Call.
 */
package com.elverix.aajachat.net.mission;

import okhttp3.Call;

public interface NetMission {

    String getKey();

    Call start();

    void cancel();
}
