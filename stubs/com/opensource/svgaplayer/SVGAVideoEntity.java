// Plain stand-in for the SVGAPlayer renderer (com.opensource.svgaplayer): a parsed animation,
// here only the name of its source and its size in bytes; nothing is decoded.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final String source;
    final long length;

    SVGAVideoEntity(String source, long length) {
        this.source = source;
        this.length = length;
    }
}
