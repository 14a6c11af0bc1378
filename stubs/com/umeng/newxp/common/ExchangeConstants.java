/* Stand-in for the exchange SDK's global settings. */
package com.umeng.newxp.common;

public class ExchangeConstants {
    public static boolean ONLY_CHINESE = true;
}
