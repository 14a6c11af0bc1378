/*
 * Shows the bundled help.html asset in a WebView and gives the return button a FinishHelpListener
 * bound to this activity.
 */
package com.galderix.setting;

import android.os.Bundle;
import android.webkit.WebView;

import com.galderix.BaseActivity;
import com.galderix.R;

public class HelpActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.settings2_help);

        this.findViewById(R.id.setting_return).setOnClickListener(
            new FinishHelpListener(this));

        WebView help = (WebView) this.findViewById(R.id.setting2_help);

        // Enabled before loading, so scripts in the help page run.
        help.getSettings().setJavaScriptEnabled(true);

        // show APP help in html
        help.loadUrl("file:///android_asset/help.html");
    }
}
