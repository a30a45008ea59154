/*
 * Defines two launch overloads for the tender module: one by tender id alone, and one that also
 * takes a form id and a parameter map.
 */
package com.tl.libmanager;

import android.content.Context;

import java.util.HashMap;

public interface TenderEntrance extends ModuleEntrance {
    void entrance(Context context, String tenderId, int tenderFormId, HashMap<String,String> tenderMap);

    void entrance(Context context, String tenderId);
}
