/* Stand-in for the exchange SDK's report holder; its inner a is one promoted item. */
package com.umeng.common.net;

public class o {
    public static class a {
    }
}
