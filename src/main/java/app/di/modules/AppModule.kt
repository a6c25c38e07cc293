/*
 * Registers the app's view models with Koin, each through a lambda that builds it when Koin
 * creates that view model. The install and photo view models each get a repository constructed
 * inside their lambda, so every creation gets its own repository.
 */
package app.di.modules

import com.drarobex.vmdmdke.osjdkde.DetailViewModel
import com.drarobex.vmdmdke.osjdkde.FeedbackViewModel
import com.drarobex.vmdmdke.osjdkde.InstallViewModel
import com.drarobex.vmdmdke.osjdkde.ListViewModel
import com.drarobex.vmdmdke.osjdkde.PhotoViewModel
import com.lorleno.xnkdkd.epdkdks.logidnd.AuthViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

object AppModule : (Module) -> Unit {
    /**
     * Adds definitions to the module passed in rather than creating one, so nothing is registered
     * until a caller invokes this.
     */
    override fun invoke(module: Module) {

        // ListViewModel
        module.viewModel { ListViewModel() }

        // DetailViewModel
        module.viewModel { DetailViewModel() }

        // InstallViewModel
        module.viewModel { InstallViewModel(appdata.repository.core.local.InstallAppRepository()) }

        // PhotoViewModel
        module.viewModel { PhotoViewModel(appdata.repository.core.local.CameraRepository()) }

        // AuthViewModel
        module.viewModel { AuthViewModel() }

        // FeedbackViewModel
        module.viewModel { FeedbackViewModel() }
    }
}
