/*
 * The name and size of one junk file, as JunkHelper lists it.
 */
package com.model.bean

data class WasteItem(val name: String, val size: Long)
