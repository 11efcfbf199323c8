package com.lansanix.pie.zzz.home.recommend;

/**
 * The discover page's data source; DiscoverHolder only creates it.
 */
public class DiscoverRepository {
}
