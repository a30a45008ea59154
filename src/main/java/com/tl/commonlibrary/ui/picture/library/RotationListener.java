/*
 * Receives each rotation step in degrees and the point it turns around.
 */
package com.tl.commonlibrary.ui.picture.library;

interface RotationListener {
    void onRotate(float deltaRotation,float viewX,float viewY);
}
