/*
 * Bundles the KME data repository with a lazily provided EULA interactor.
 */
package com.evvania.endpoint

import eula.EulaManager as EulaInteractor
import kme.KmeDataRepository

class EndpointDependencies(
    val kmeDataRepository: KmeDataRepository,
    val eulaInteractor: dagger.Lazy<EulaInteractor>,
)
