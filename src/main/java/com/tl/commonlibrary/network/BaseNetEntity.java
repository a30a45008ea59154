/*
 * Empty Serializable base for network entities, so subclasses can be passed anywhere a
 * Serializable is required.
 */
package com.tl.commonlibrary.network;

import java.io.Serializable;

public class BaseNetEntity implements Serializable {
}
