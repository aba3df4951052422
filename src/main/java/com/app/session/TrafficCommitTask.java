/*
 * Runnable that commits the traffic editor TrafficStats.accumulate has prepared, when
 * AppState.commitExecutor runs it, so the disk write leaves the caller.
 */
package com.app.session;

import android.content.SharedPreferences;

/** accumulate 内 save 后新建线程仅 commit 已准备好的 Editor。 */
final class TrafficCommitTask implements Runnable {
    final TrafficStats owner;
    final SharedPreferences.Editor editor;
    TrafficCommitTask(TrafficStats owner, SharedPreferences.Editor editor) { this.owner = owner; this.editor = editor; }
    @Override
    public final void run() { editor.commit(); }
}
