/*
 * Runnable that hides the framework's popup menu. The isShowing check makes a run on an already
 * closed menu do nothing.
 */
package com.elsalix.framework;

final class DismissDialogRunnable
        implements Runnable {
    final HomeFramework framework;

    DismissDialogRunnable(HomeFramework framework) {
        this.framework = framework;
    }

    @Override
    public final void run() {
        if (framework.popupMenu.isShowing()) {
            framework.popupMenu.dismiss();
        }
    }
}
