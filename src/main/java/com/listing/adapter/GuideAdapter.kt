/*
 * Keeps its own list of WasteItems, filled through addItem. Each row is a padded TextView showing
 * the item's name and its size, formatted by FileSizeFormat.
 */
package com.listing.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.FileSizeFormat
import com.model.bean.WasteItem

/** The junk found so far, a row of name and size each. */
class GuideAdapter(private val context: Context) : RecyclerView.Adapter<GuideAdapter.Holder>() {
    private val items = ArrayList<WasteItem>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun addItem(index: Int, item: WasteItem) {
        // index must lie between 0 and the current size or add throws; notifying that one
        // insertion keeps RecyclerView in step.
        items.add(index, item)
        notifyItemInserted(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(context).apply { setPadding(0, 16, 0, 16) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items[position].name + "  " + FileSizeFormat.format(items[position].size)
    }

    override fun getItemCount() = items.size
}
