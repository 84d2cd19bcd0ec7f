/*
 * One found file: path, name, size, checked flag, icon and type.
 */
package com.common.bean

data class FileItem(val path: String, val name: String, val size: Long, var checked: Boolean, val icon: Int, val type: Int)
