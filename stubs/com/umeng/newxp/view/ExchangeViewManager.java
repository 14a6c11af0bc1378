/*
 * Stand-in for the exchange SDK's promotion wall (the ad service can't be had here): addView puts
 * a plain banner into the container and a plain list of promoted apps into the list view, and
 * reports each shown item to the report listener.
 */
package com.umeng.newxp.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.common.net.o;
import com.umeng.newxp.common.ExchangeConstants;
import com.umeng.newxp.controller.XpListenersCenter;

import java.util.HashMap;
import java.util.Map;

public class ExchangeViewManager {
    private static final String[] APPS = {"Sample App One", "Sample App Two", "Sample App Three"};

    private final Context context;
    private XpListenersCenter.ReportListener reportListener;

    /**
     * The feed argument is ignored here; the real manager draws its promoted items from its data
     * service.
     */
    public ExchangeViewManager(Context context, Object feed) {
        this.context = context;
    }

    public void setReportListener(XpListenersCenter.ReportListener listener) {
        this.reportListener = listener;
    }

    public void addView(ViewGroup container, ListView list) {
        TextView banner = new TextView(context);
        banner.setText(ExchangeConstants.ONLY_CHINESE ? "Promotion (local)" : "Promotion");
        container.addView(banner);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, APPS));
        if (reportListener != null) {
            for (String app : APPS) {
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("promoter", app);
                reportListener.onReportStart(param);
                reportListener.onReportEnd(new o.a());
            }
        }
    }
}
