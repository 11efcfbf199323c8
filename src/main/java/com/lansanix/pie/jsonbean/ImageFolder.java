/*
 * Describes a picture folder by name, path, cover image and image list. Two folders are equal when
 * their path and name match, ignoring case.
 */
package com.lansanix.pie.jsonbean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable{
    public String name;      //当前文件夹的名字
    public String path;      //当前文件夹的路径
    public ImageItem cover;  //当前文件夹需要要显示的缩略图
    public ArrayList<ImageItem> images;
    @Override
    public boolean equals(Object o) {
        try {
            // An argument of another type makes the cast throw. The stack trace is printed, and
            // identity comparison then decides the result.
            ImageFolder other = (ImageFolder) o;
            return this.path.equalsIgnoreCase(other.path) && this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
