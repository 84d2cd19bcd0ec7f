/*
 * Names CleanData as JunkData here; both names mean one type.
 */
package cleaner.junk.data

typealias JunkData = support.data.common.CleanData
