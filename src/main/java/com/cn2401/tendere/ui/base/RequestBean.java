package com.cn2401.tendere.ui.base;

import com.google.gson.JsonElement;

/**
 * The request envelope: Net puts the parameters into body and sends this as "data".
 */
public class RequestBean {
    public JsonElement body;
}
