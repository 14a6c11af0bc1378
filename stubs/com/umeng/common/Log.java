/* Stand-in for the exchange SDK's log switch. */
package com.umeng.common;

public class Log {
    public static boolean LOG = true;
}
