/*
 * Holds one menu group, with its label, icon resource, target activity, optional page URL and
 * children. Passing null children leaves the list null.
 */
package com.veltanor.ksc2018;

import java.util.ArrayList;

public class SideMenuClass {
    public String info;
    public String url;
    public int icon;
    public Class activity;
    public ArrayList<SubSideMenuClass> SubSideMenuList = new ArrayList<SubSideMenuClass>();

    public SideMenuClass(String info, int icon, Class activity, String url, ArrayList<SubSideMenuClass> SubSideMenuList) {
        this.info = info;
        this.icon = icon;
        this.activity = activity;
        this.url = url;
        this.SubSideMenuList = SubSideMenuList;
    }

}
