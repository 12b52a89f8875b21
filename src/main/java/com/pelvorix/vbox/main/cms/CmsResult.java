/*
 * Simple result holder with public content and enabled fields; parseJson, onLoaded and toString
 * add nothing.
 */
package com.pelvorix.vbox.main.cms;

import org.json.JSONObject;

public class CmsResult {

    public String content;
    public boolean enabled;

    public void parseJson(JSONObject json) throws Exception {

    }

    public void onLoaded() {


    }

    @Override
    public String toString() {
        return super.toString();
    }
}
