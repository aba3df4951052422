/*
 * Opens SearchActivity for a result with request code 20, from any ActivityInterface it is given.
 */
package com.lorsaren.bacai;

import android.content.Intent;
import android.view.View;

final class SearchOpenListener implements View.OnClickListener {

    private final ActivityInterface activity;

    SearchOpenListener(ActivityInterface activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, SearchActivity.class), 20);
    }
}
