// Stand-in for the Kotlin Android Extensions accessor of layout dialog_message (the compiler plugin
// is not available in a Maven build): a plain findViewById extension property.
package kotlinx.android.synthetic.main.dialog_message

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.th.magnifier.quying.R

val Fragment.tvMessage: TextView get() = requireView().findViewById(R.id.tvMessage)
