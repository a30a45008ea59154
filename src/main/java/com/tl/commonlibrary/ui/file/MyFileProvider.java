/*
 * Subclasses FileProvider without changes, giving the library its own provider class to declare.
 */
package com.tl.commonlibrary.ui.file;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
