/*
 * Value type for a picture that is picked or shown, compared by path without regard to case.
 */
package me.nereo.multi_image_selector.bean;

import java.io.Serializable;

/** A picture, on the device or on the server, as the picker and the previews show it. */
public class Image implements IMultiTypeSign, Serializable {

    public String path;
    public String name;
    public int width;
    public int height;
    /**
     * Set only through setSize; the picker fills it from the media store's size column.
     */
    private long size;
    /** Place in the user's selection, from 1; 0 when not selected. */
    private int checkedOrder;

    public Image(String path, String name) {
        this.path = path;
        this.name = name;
    }

    /**
     * Used when the pixel size is known but the name is not, so name stays null.
     */
    public Image(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    /** File size in bytes, 0 when unknown. */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getCheckedOrder() {
        return checkedOrder;
    }

    public void setCheckedOrder(int checkedOrder) {
        this.checkedOrder = checkedOrder;
    }

    /** Two images are the same picture when their paths are, whatever the case. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An image with a null path never equals another image, even one whose path is also null;
        // it equals only itself.
        if (!(o instanceof Image) || path == null) {
            return false;
        }
        return path.equalsIgnoreCase(((Image) o).path);
    }

    @Override
    public int hashCode() {
        // Lower-cased so that paths equalsIgnoreCase treats as equal, such as A.JPG and a.jpg,
        // also hash alike.
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
