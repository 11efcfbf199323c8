/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.lansanix.pie.home;

public class HomeMarker {
}
