/*
 * Four callbacks, each given an android.os.Message, one per stage: launch, resume, pause, stop.
 */
package com.sytarex.android.dsm.crash.compat;

import android.os.Message;

public interface IActivityKiller {

    void finishLaunchActivity(Message message);

    void finishResumeActivity(Message message);

    void finishPauseActivity(Message message);

    void finishStopActivity(Message message);
}
