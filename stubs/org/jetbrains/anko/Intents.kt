// Stand-in for Anko's startActivity helpers (Anko is not served): starts the activity with the pairs as extras.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf

fun createIntent(context: Context, cls: Class<out Activity>, params: Array<out Pair<String, Any?>>): Intent =
    Intent(context, cls).putExtras(bundleOf(*params))

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(createIntent(this, T::class.java, params))
