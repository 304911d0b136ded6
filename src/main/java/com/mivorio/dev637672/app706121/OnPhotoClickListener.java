/*
 * Receives the position of the photo the user chose to open.
 */
package com.mivorio.dev637672.app706121;

public interface OnPhotoClickListener {

    void openContentAt(int index);

}
