/* Stand-in for the exchange SDK's listener interfaces. */
package com.umeng.newxp.controller;

import com.umeng.common.net.o;

import java.util.Map;

public class XpListenersCenter {
    public interface ReportListener {
        void onReportStart(Map param);

        void onReportEnd(o.a item);
    }
}
