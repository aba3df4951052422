/*
 * Runnable that commits the editor ScreenParams.save has already filled, when
 * AppState.commitExecutor runs it, keeping disk I/O off the caller.
 */
package com.app.session;

import android.content.SharedPreferences;

/**
 * save 内每次新建线程仅做 commit。
 */
final class ParamsCommitTask implements Runnable {
    final ScreenParams owner;
    final SharedPreferences.Editor editor;
    ParamsCommitTask(ScreenParams owner, SharedPreferences.Editor editor) { this.owner = owner; this.editor = editor; }
    @Override
    public final void run() { editor.commit(); }
}
