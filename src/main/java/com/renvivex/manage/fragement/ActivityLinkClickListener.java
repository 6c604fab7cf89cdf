/*
 * Opens ActivityHtmlActivity on click for the path fixed at construction. The screen title is the
 * app name, and the activity is started from the finances fragment, whose context field sets the
 * target class.
 */
package com.renvivex.manage.fragement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.renvivex.manage.R;
import com.renvivex.manage.activity.ActivityHtmlActivity;

class ActivityLinkClickListener implements View.OnClickListener{
    private final FinancesFragement financesFragment;
    private final String path;

    ActivityLinkClickListener(FinancesFragement financesFragment, String path) {
        this.financesFragment = financesFragment;
        this.path = path;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        Intent intent = new Intent();
        // The title is read when the click happens, so getString needs the fragment to still be
        // attached at that point.
        intent.putExtra("title", financesFragment.getString(R.string.app_name));
        intent.putExtra("path", path);
        intent.setClass(financesFragment.context, ActivityHtmlActivity.class);
        financesFragment.startActivity(intent);
    }
}
