/*
 * Gives BaseNoteFragment fragment_notebook to inflate and keeps its empty container and shortcut
 * hooks.
 */
package com.lorleno.xnkdkd.epdkdks.notebook

import com.lorleno.xnkdkd.epdkdks.basdke.BaseNoteFragment
import com.th.magnifier.quying.R

/** The second tab. */
class NotebookFragment : BaseNoteFragment() {
    override val layoutId: Int
        get() = R.layout.fragment_notebook
}
