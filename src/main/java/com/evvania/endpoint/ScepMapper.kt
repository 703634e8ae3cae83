/*
 * Converts SCEP connection and profile settings between the settings DTO classes and the SCEP
 * model classes, in both directions. Each enum is mapped constant by constant through exhaustive
 * when expressions, so adding a constant to either side stops compilation until a matching branch
 * is added here. The connection challenge is the only field that changes form: it is decrypted
 * when reading a DTO and encrypted when writing one. An empty challenge is passed through as an
 * empty string in both directions. Profiles need no encryptor, and their only failure case is a
 * subject alternative name typed Undefined.
 */
package com.evvania.endpoint

import app.credentials.CredentialsEncryptor
import com.fenvevel.scep.model.ScepConnection
import com.fenvevel.scep.model.ScepProfile
import com.fenvevel.scep.model.SubjectAlternateName
import com.evvania.libadminkit.settings.scep.ScepConnectionDto
import com.evvania.libadminkit.settings.scep.ScepProfileDto
import com.evvania.libadminkit.settings.scep.SubjectAlternateNameDto

/**
 * Holds no state; every function builds a new object from its arguments and keeps nothing between
 * calls.
 */
object ScepMapper {

    /**
     * Builds the model positionally, so the argument order must match the ScepConnection
     * constructor. The stored challenge goes to credentialsEncryptor.decrypt only when it is
     * non-empty; an empty string skips the encryptor and yields "". For example, challengeType
     * None with challenge "" gives a model holding "" and makes no decrypt call.
     */
    fun toScepConnection(
        dto: ScepConnectionDto,
        credentialsEncryptor: CredentialsEncryptor,
    ) = ScepConnection(
        dto.name,
        when(dto.protocol) {
            ScepConnectionDto.ScepProtocol.Scep -> ScepConnection.ScepProtocol.SCEP
            ScepConnectionDto.ScepProtocol.Ndes -> ScepConnection.ScepProtocol.NDES
        },
        dto.scepUrl,
        when(dto.challengeType) {
            ScepConnectionDto.ChallengeType.None -> ScepConnection.ChallengeType.NONE
            ScepConnectionDto.ChallengeType.Static -> ScepConnection.ChallengeType.STATIC
            ScepConnectionDto.ChallengeType.Dynamic -> ScepConnection.ChallengeType.DYNAMIC
        },
        if (dto.challenge.isNotEmpty()) credentialsEncryptor.decrypt(dto.challenge) else "",
    )

    /**
     * Copies the name, connection name, subject, renewal flag and renewal period unchanged. It
     * maps the key length, the key type and each subject alternative name, and map keeps the list
     * in its original order.
     */
    fun toScepProfile(profile: ScepProfileDto) = ScepProfile(
        profile.name,
        profile.connectionName,
        profile.subject,
        when(profile.privateKeyLength) {
            ScepProfileDto.PrivateKeyLength.Big -> ScepProfile.PrivateKeyLength.BIG
            ScepProfileDto.PrivateKeyLength.Small -> ScepProfile.PrivateKeyLength.SMALL
            ScepProfileDto.PrivateKeyLength.Medium -> ScepProfile.PrivateKeyLength.MEDIUM
        },
        when(profile.privateKeyType) {
            ScepProfileDto.PrivateKeyType.Signing -> ScepProfile.PrivateKeyType.SIGNING
            ScepProfileDto.PrivateKeyType.Encryption -> ScepProfile.PrivateKeyType.ENCRYPTION
            ScepProfileDto.PrivateKeyType.SigningAndEncryption -> ScepProfile.PrivateKeyType.SIGNING_AND_ENCRYPTION
        },
        profile.subjectAlternativeNames.map {
            // Creates one model entry for each DTO entry, copying the value string as it is.
            SubjectAlternateName(
                when(it.type) {
                    SubjectAlternateNameDto.SubjectAlternateNameType.EmailAddress -> SubjectAlternateName.SubjectAlternateNameType.EMAIL_ADDRESS
                    SubjectAlternateNameDto.SubjectAlternateNameType.X400Address -> SubjectAlternateName.SubjectAlternateNameType.X400_ADDRESS
                    SubjectAlternateNameDto.SubjectAlternateNameType.RegisteredId -> SubjectAlternateName.SubjectAlternateNameType.REGISTERED_ID
                    SubjectAlternateNameDto.SubjectAlternateNameType.UserPrincipalName -> SubjectAlternateName.SubjectAlternateNameType.USER_PRINCIPAL_NAME
                    SubjectAlternateNameDto.SubjectAlternateNameType.DnsName -> SubjectAlternateName.SubjectAlternateNameType.DNS_NAME
                    SubjectAlternateNameDto.SubjectAlternateNameType.EdiPartyName -> SubjectAlternateName.SubjectAlternateNameType.EDI_PARTY_NAME
                    SubjectAlternateNameDto.SubjectAlternateNameType.Url -> SubjectAlternateName.SubjectAlternateNameType.URL
                    SubjectAlternateNameDto.SubjectAlternateNameType.IpAddress -> SubjectAlternateName.SubjectAlternateNameType.IP_ADDRESS
                    SubjectAlternateNameDto.SubjectAlternateNameType.Other -> SubjectAlternateName.SubjectAlternateNameType.OTHER
                    // Undefined has no model counterpart, so a single such entry makes the whole
                    // conversion throw IllegalArgumentException, and no profile is returned.
                    SubjectAlternateNameDto.SubjectAlternateNameType.Undefined -> throw IllegalArgumentException("Wrong SubjectAlternateNameType")
                },
                it.value
            )
        },
        profile.automaticCertificateRenewalEnabled,
        profile.autoRenewalPeriodDays,
    )

    /**
     * Reverses toScepConnection by filling a fresh DTO through its setters. A non-empty challenge
     * passed through this function and then through toScepConnection with the same encryptor is
     * encrypted and then decrypted.
     */
    fun toScepConnectionDto(
        value: ScepConnection,
        credentialsEncryptor: CredentialsEncryptor,
    ) = ScepConnectionDto().also {
        it.name = value.name
        it.protocol = when(value.protocol) {
            ScepConnection.ScepProtocol.SCEP -> ScepConnectionDto.ScepProtocol.Scep
            ScepConnection.ScepProtocol.NDES -> ScepConnectionDto.ScepProtocol.Ndes
        }
        it.scepUrl = value.scepUrl
        it.challengeType = when(value.challengeType) {
            ScepConnection.ChallengeType.NONE -> ScepConnectionDto.ChallengeType.None
            ScepConnection.ChallengeType.STATIC -> ScepConnectionDto.ChallengeType.Static
            ScepConnection.ChallengeType.DYNAMIC -> ScepConnectionDto.ChallengeType.Dynamic
        }
        // An empty challenge is stored as "" without calling encrypt, which matches the empty
        // check in toScepConnection.
        it.challenge = if (value.challenge.isNotEmpty()) credentialsEncryptor.encrypt(value.challenge) else ""
    }

    /**
     * Reverses toScepProfile, rebuilding the subject alternative name list as new DTO objects in
     * the same order.
     */
    fun toScepProfileDto(profile: ScepProfile) = ScepProfileDto().also {
        it.name = profile.name
        it.connectionName = profile.connectionName
        it.subject = profile.subject
        it.privateKeyLength = when(profile.privateKeyLength) {
            ScepProfile.PrivateKeyLength.BIG -> ScepProfileDto.PrivateKeyLength.Big
            ScepProfile.PrivateKeyLength.SMALL -> ScepProfileDto.PrivateKeyLength.Small
            ScepProfile.PrivateKeyLength.MEDIUM -> ScepProfileDto.PrivateKeyLength.Medium
        }
        it.privateKeyType = when(profile.privateKeyType) {
            ScepProfile.PrivateKeyType.SIGNING -> ScepProfileDto.PrivateKeyType.Signing
            ScepProfile.PrivateKeyType.ENCRYPTION -> ScepProfileDto.PrivateKeyType.Encryption
            ScepProfile.PrivateKeyType.SIGNING_AND_ENCRYPTION -> ScepProfileDto.PrivateKeyType.SigningAndEncryption
        }
        it.subjectAlternativeNames = profile.subjectAlternativeNames.map { name ->
            SubjectAlternateNameDto().also {
                // No branch here produces Undefined, so no entry written by this function can
                // reach the throwing branch in toScepProfile.
                it.type = when(name.type) {
                    SubjectAlternateName.SubjectAlternateNameType.EMAIL_ADDRESS -> SubjectAlternateNameDto.SubjectAlternateNameType.EmailAddress
                    SubjectAlternateName.SubjectAlternateNameType.X400_ADDRESS -> SubjectAlternateNameDto.SubjectAlternateNameType.X400Address
                    SubjectAlternateName.SubjectAlternateNameType.REGISTERED_ID -> SubjectAlternateNameDto.SubjectAlternateNameType.RegisteredId
                    SubjectAlternateName.SubjectAlternateNameType.USER_PRINCIPAL_NAME -> SubjectAlternateNameDto.SubjectAlternateNameType.UserPrincipalName
                    SubjectAlternateName.SubjectAlternateNameType.DNS_NAME -> SubjectAlternateNameDto.SubjectAlternateNameType.DnsName
                    SubjectAlternateName.SubjectAlternateNameType.EDI_PARTY_NAME -> SubjectAlternateNameDto.SubjectAlternateNameType.EdiPartyName
                    SubjectAlternateName.SubjectAlternateNameType.URL -> SubjectAlternateNameDto.SubjectAlternateNameType.Url
                    SubjectAlternateName.SubjectAlternateNameType.IP_ADDRESS -> SubjectAlternateNameDto.SubjectAlternateNameType.IpAddress
                    SubjectAlternateName.SubjectAlternateNameType.OTHER -> SubjectAlternateNameDto.SubjectAlternateNameType.Other
                }
                it.value = name.value
            }
        }
        // Copies the renewal settings without any check on the period value.
        it.automaticCertificateRenewalEnabled = profile.automaticCertificateRenewalEnabled
        it.autoRenewalPeriodDays = profile.autoRenewalPeriodDays
    }

}
