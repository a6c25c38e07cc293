// Stand-in for the Kotlin Android Extensions accessors of layout activity_main (the compiler plugin
// is not available in a Maven build): plain findViewById extension properties.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.th.magnifier.quying.R

val Activity.ll_one: LinearLayout get() = findViewById(R.id.ll_one)
val Activity.tv_one: TextView get() = findViewById(R.id.tv_one)
val Activity.iv_one: ImageView get() = findViewById(R.id.iv_one)
val Activity.tab_carme: View get() = findViewById(R.id.tab_carme)
val Activity.ll_two: LinearLayout get() = findViewById(R.id.ll_two)
val Activity.tv_two: TextView get() = findViewById(R.id.tv_two)
val Activity.iv_two: ImageView get() = findViewById(R.id.iv_two)
