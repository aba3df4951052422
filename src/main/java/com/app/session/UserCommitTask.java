/*
 * Runnable that commits the editor UserSettings.save filled, when AppState.commitExecutor runs it,
 * so the write happens off the caller's thread.
 */
package com.app.session;

import android.content.SharedPreferences;

/** save 内每次新建线程仅做 commit。 */
final class UserCommitTask implements Runnable {
    final UserSettings owner;
    final SharedPreferences.Editor editor;
    UserCommitTask(UserSettings owner, SharedPreferences.Editor editor) { this.owner = owner; this.editor = editor; }
    @Override
    public final void run() { editor.commit(); }
}
