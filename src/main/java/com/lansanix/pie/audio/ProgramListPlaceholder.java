/*
 * An empty public class with no fields, methods or behavior.
 */
package com.lansanix.pie.audio;

public class ProgramListPlaceholder {
}
