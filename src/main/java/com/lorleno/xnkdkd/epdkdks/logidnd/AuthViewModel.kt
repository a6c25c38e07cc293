package com.lorleno.xnkdkd.epdkdks.logidnd

import com.drarobex.vmdmdke.osjdkde.abdjjjd.TaskViewModel

/** Registered in AppModule. */
class AuthViewModel : TaskViewModel()
