/*
 * Creates and keeps one DiscoverRepository per instance and exposes nothing else.
 */
package com.lansanix.pie.home.fragmentDiscover;

import com.lansanix.pie.zzz.home.recommend.DiscoverRepository;

public class DiscoverHolder {



    private final DiscoverRepository repository = new DiscoverRepository();

}
