/*
 * Field annotation kept at runtime so reflection can read the map key given in name().
 */
package com.lansanix.im.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpKVMap {

    public String name();

}
