/* Stand-in for MobTools' Hashon (not served): turns an object into JSON text, handing the work to Gson. */
package com.mob.tools.utils;

import com.google.gson.Gson;

public class Hashon {
    private final Gson gson = new Gson();

    public String fromObject(Object object) {
        return gson.toJson(object);
    }
}
