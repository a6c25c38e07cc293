// Stand-in for Anko's startActivity extension (Anko is not served).
package org.jetbrains.anko

import android.content.Context
import android.content.Intent

inline fun <reified T : Any> Context.startActivity() = startActivity(Intent(this, T::class.java))
