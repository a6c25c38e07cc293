package com.lorleno.xnkdkd.epdkdks.photoselect

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Overlay shown on the photo while it is being translated, with an optional line of text.
 */
class ScannerView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
