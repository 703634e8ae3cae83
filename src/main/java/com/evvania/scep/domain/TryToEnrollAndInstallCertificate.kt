/*
 * Builds a SCEP enrollment from a connection and profile and passes it to scepRepository.enroll,
 * filling the subject and alternative names from templates.
 */
package com.evvania.scep.domain

import com.fenvevel.scep.model.ScepConnection
import com.fenvevel.scep.model.ScepProfile
import com.fenvevel.scep.model.SubjectAlternateName
import com.evvania.templateProcessor.Scenario
import com.evvania.templateProcessor.processAndNotify

suspend fun ScepCertificateInteractor.tryToEnrollAndInstallCertificate(
    connection: ScepConnection,
    profile: ScepProfile
) = scepRepository.enroll(
        scepUrl = connection.scepUrl,
        challenge = if (connection.challenge.isNotEmpty()) credentialsEncryptor.encrypt(connection.challenge)
            else "",
        subjectName = processAndNotify(
            templateProcessor,
            profile.subject,
            Scenario.NdesScepIntegrationSetup,
            templateProcessorReporter
        ),
        subjectAlternativeNames = profile.subjectAlternativeNames.map {
            // Each alternative name keeps its type; only its value is expanded.
            SubjectAlternateName(
                type = it.type,
                value = processAndNotify(
                    templateProcessor,
                    it.value,
                    Scenario.NdesScepIntegrationSetup,
                    templateProcessorReporter
                )
            )
        },
        privateKeyLength = profile.privateKeyLength.value,
        privateKeyType = profile.privateKeyType
    )
