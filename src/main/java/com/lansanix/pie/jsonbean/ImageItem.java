package com.lansanix.pie.jsonbean;

import java.io.Serializable;

/**
 * An image picked from the device (or saved from the network): its file path.
 */
public class ImageItem implements Serializable {
    public String path;
}
