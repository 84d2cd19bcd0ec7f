/*
 * Another name for StorageStats; its members are reached unchanged.
 */
package app.storage.dialog

typealias CacheUtils = app.common.util.StorageStats
