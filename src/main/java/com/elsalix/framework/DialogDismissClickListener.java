/*
 * Click handler that closes the home framework's option dialog. It reads optionDialog at click
 * time, so that field must already be set.
 */
package com.elsalix.framework;

import android.view.View;

final class DialogDismissClickListener
        implements View.OnClickListener {
    DialogDismissClickListener(HomeFramework framework) {
        this.framework = framework;
    }

    @Override
    public final void onClick(View view) {
        framework.optionDialog.dismiss();
    }

    final HomeFramework framework;
}
