/*
 * Runnable that calls commit on a SharedPreferences editor CacheStore.save has already filled,
 * once AppState.commitExecutor runs it.
 */
package com.app.session;

import android.content.SharedPreferences;

/** save 内每次新建线程仅做 commit。 */
final class CacheCommitTask implements Runnable {
    final CacheStore owner;
    final SharedPreferences.Editor editor;
    CacheCommitTask(CacheStore owner, SharedPreferences.Editor editor) { this.owner = owner; this.editor = editor; }
    @Override
    public final void run() { editor.commit(); }
}
