package com.veltanor.module;

/**
 * One named value for HttpAsyncTask. The value named "url" is the address that the others are
 * posted to.
 */
public class HttpParam {
    public String name;
    public String value;

    public HttpParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

}
