/*
 * Serializable type that declares no fields or methods, so instances carry no data.
 */
package com.tl.commonlibrary.ui.beans;

import java.io.Serializable;

public class DepotExitBean implements Serializable {
}
