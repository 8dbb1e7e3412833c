package com.ohaotian.base.cache;

/**
 * Stand-in for the outside base library's cache service; only its type is used here.
 */
public interface CacheService {
}
