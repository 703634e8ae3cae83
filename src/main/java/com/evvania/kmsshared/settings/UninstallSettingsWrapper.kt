package com.evvania.kmsshared.settings

/**
 * Обертка над настройкой, которая разрешает деинсталляцию приложения и
 * настройками, защищенными политикой блокировки деинсталляции
 *
 * Она заменяет настройку [SystemManagementSectionSettings.isUninstallAllowed] и скрывает
 * логику feature flag 7562243.
 */
interface UninstallSettingsWrapper {
    /**
     * Деинсталляция разрешена
     */
    val isUninstallAllowed: Boolean

    /**
     * Настройки защищены политикой деинсталляции
     */
    fun areSettingsProtectedByUninstallPolicy(): Boolean
}
