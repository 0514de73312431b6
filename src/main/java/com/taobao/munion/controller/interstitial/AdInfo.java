/*
 * Contract for an ad request description: a pid, a type code from AdType, and the query string
 * that encodes it.
 */
package com.taobao.munion.controller.interstitial;

import java.io.UnsupportedEncodingException;

public interface AdInfo {
    static class AdType {
        public final static int TYPE_FIRST = 0;
        public final static int TYPE_SECOND = 1;
        public final static int TYPE_THIRD = 2;
    }
    String getPid();

    String toQueryString() throws UnsupportedEncodingException;

    int getType();
}
