/*
 * Adds no methods of its own; only republishes IMEntrance.OnLoginListener in this package.
 */
package com.js.im.smack.listener;

import com.tl.libmanager.IMEntrance;

public interface OnLoginListener extends IMEntrance.OnLoginListener{
}
