/*
 * Runnable that commits the editor KlineSettings.save filled, once AppState.commitExecutor runs
 * it, so the disk write leaves the caller's thread.
 */
package com.app.session;

import android.content.SharedPreferences;

/** save 内每次新建线程仅做 commit。 */
final class KlineCommitTask implements Runnable {
    final KlineSettings owner;
    final SharedPreferences.Editor editor;
    KlineCommitTask(KlineSettings owner, SharedPreferences.Editor editor) { this.owner = owner; this.editor = editor; }
    @Override
    public final void run() { editor.commit(); }
}
