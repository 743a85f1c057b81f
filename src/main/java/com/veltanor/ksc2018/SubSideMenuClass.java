/*
 * Pairs a child menu label with the URL or marker it opens.
 */
package com.veltanor.ksc2018;

public class SubSideMenuClass {
    public String info;
    public String url;

    public SubSideMenuClass(String info, String url) {
        this.info = info;
        this.url = url;
    }

}
