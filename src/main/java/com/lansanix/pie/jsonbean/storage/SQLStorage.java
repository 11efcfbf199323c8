package com.lansanix.pie.jsonbean.storage;

/**
 * A marker interface that declares no methods.
 */
public interface SQLStorage {
}
