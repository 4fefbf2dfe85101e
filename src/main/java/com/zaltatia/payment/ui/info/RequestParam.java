/*
 * Bundles the values for one request: a url string, params of any type, an Android Context and an
 * int flag. Either constructor may be used, and setters can replace any value afterwards.
 */
package com.zaltatia.payment.ui.info;

import android.content.Context;

public class RequestParam {
    private String url;
    /**
     * Typed Object, so any value is accepted; callers must cast back to the type they stored.
     */
    private Object params;
    /**
     * Holds a reference to the Context for as long as this object is reachable.
     */
    private Context context;
    /**
     * Defaults to 0 when the no-argument constructor is used.
     */
    private int flag;

    public RequestParam() {
    }

    public RequestParam(String url, Object params, Context context, int flag) {
        this.url = url;
        this.params = params;
        this.context = context;
        this.flag = flag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
