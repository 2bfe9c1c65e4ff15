/*
 * Each WsBean is one word and each CwBean is one candidate text for it, the same ws and cw shape
 * that JsonParser reads.
 */
package com.lenovo.xfasrdemo.translate.bean;

import java.util.List;

/** A recognition result of the interpretation service; Gson fills it by field name. */
public class SimultaneousApdBean {
    /**
     * Null when the JSON has no ws field.
     */
    private List<WsBean> ws;

    public List<WsBean> getWs() {
        return ws;
    }

    public static class WsBean {
        private List<CwBean> cw;

        public List<CwBean> getCw() {
            return cw;
        }
    }

    public static class CwBean {
        private String w;

        public String getW() {
            return w;
        }
    }
}
