package com.drarobex.vmdmdke.osjdkde

import com.drarobex.vmdmdke.osjdkde.abdjjjd.TaskViewModel

/** Registered in AppModule. */
class ListViewModel : TaskViewModel()
