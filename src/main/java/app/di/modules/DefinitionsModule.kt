/*
 * Registers six component types in a Koin module, each built by its no-argument constructor. The
 * object is itself a function over Module, so it fills a module it is handed; each definition gets
 * its factory lambda and kind set before declareDefinition is called.
 */
package app.di.modules

import app.core.CoreComponent
import app.core.CoreController
import app.core.CoreHandler
import app.core.CoreService
import app.core.data.DataComponent
import app.shared.services.SharedService
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module

/**
 * Implementing (Module) -> Unit lets this object be passed wherever a module-filling function is
 * expected.
 */
object DefinitionsModule : (Module) -> Unit {
  override fun invoke(module: Module) {
    // Every component is declared as a singleton, neither created at start nor overriding.
    val dataComponentDefinition = BeanDefinition<DataComponent>(null, null, DataComponent::class)
    // The lambda is not run here; with Kind.Single it runs on first lookup and its result is
    // cached, giving one shared instance.
    dataComponentDefinition.definition = { DataComponent() }
    dataComponentDefinition.kind = Kind.Single
    // With override false, a second declaration of the same type in that container is refused
    // rather than replacing this one.
    module.declareDefinition(dataComponentDefinition, Options(false, false))

    val coreComponentDefinition = BeanDefinition<CoreComponent>(null, null, CoreComponent::class)
    coreComponentDefinition.definition = { CoreComponent() }
    coreComponentDefinition.kind = Kind.Single
    module.declareDefinition(coreComponentDefinition, Options(false, false))

    val coreControllerDefinition = BeanDefinition<CoreController>(null, null, CoreController::class)
    coreControllerDefinition.definition = { CoreController() }
    coreControllerDefinition.kind = Kind.Single
    module.declareDefinition(coreControllerDefinition, Options(false, false))

    val coreHandlerDefinition = BeanDefinition<CoreHandler>(null, null, CoreHandler::class)
    coreHandlerDefinition.definition = { CoreHandler() }
    coreHandlerDefinition.kind = Kind.Single
    module.declareDefinition(coreHandlerDefinition, Options(false, false))

    val coreServiceDefinition = BeanDefinition<CoreService>(null, null, CoreService::class)
    coreServiceDefinition.definition = { CoreService() }
    coreServiceDefinition.kind = Kind.Single
    module.declareDefinition(coreServiceDefinition, Options(false, false))

    val sharedServiceDefinition = BeanDefinition<SharedService>(null, null, SharedService::class)
    sharedServiceDefinition.definition = { SharedService() }
    sharedServiceDefinition.kind = Kind.Single
    // Declaration order carries no dependency, since every factory calls a bare constructor and
    // resolves nothing from the container.
    module.declareDefinition(sharedServiceDefinition, Options(false, false))
  }
}
