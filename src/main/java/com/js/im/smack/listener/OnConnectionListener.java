/*
 * Declares a connection listener interface that has no methods.
 */
package com.js.im.smack.listener;

public interface OnConnectionListener {

}
