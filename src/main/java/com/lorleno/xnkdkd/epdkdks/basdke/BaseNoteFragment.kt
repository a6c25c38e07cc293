package com.lorleno.xnkdkd.epdkdks.basdke

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the tab fragments: inflates layoutId, then sets up the container and the shortcuts
 * once the view exists.
 */
abstract class BaseNoteFragment : Fragment() {

    abstract val layoutId: Int

    open fun setupContainer() {}

    open fun setupShortcuts() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContainer()
        setupShortcuts()
    }
}
