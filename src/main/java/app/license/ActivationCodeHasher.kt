/*
 * Нормализует и хеширует коды активации через SHA-256 из Guava, а также форматирует ключ лицензии,
 * расставляя дефисы в зависимости от его длины.
 */
package app.license

import com.dorrarex.components.utils.HashUtils
import com.evvania.endpoint.license.LicenseData
import java.util.Locale

/**
 * Отвечает за хеширование кодов активации
 */
class ActivationCodeHasher(val hashUtils: HashUtils) {

    /**
     * Метод вычисляет хеш для заданного кода активации
     */
    fun hashActivationCode(activationCode: String): String {
        // Сначала удаляются дефисы, затем текст переводится в верхний регистр и обрезается,
        // поэтому «ab-cd» и «ABCD» дают один и тот же хеш; результат — шестнадцатеричная строка.
        return com.google.common.hash.Hashing.sha256()
            .hashString(activationCode.replace("-", "").uppercase(Locale.getDefault()).trim(), Charsets.UTF_8)
            .toString()
    }

    companion object {

        @JvmStatic
        fun formatLicenseKey(license: LicenseData, insertSeparators: Boolean): String? {
            var key = license.licenseKey?.replace("-", "") // remove all symbols '-'
            if (key != null) {
                when (key.length) {
                    // Для 18 символов дефисы ставятся всегда, кроме нулевого ключа при
                    // insertSeparators; вставка идёт с конца (сначала 10, потом 4) и не сдвигает
                    // ранние позиции: «ABCDEFGHIJKLMNOPQR» → «ABCD-EFGHIJ-KLMNOPQR».
                    18 -> {
                        key = if (insertSeparators && "000000000000000000" == key) {
                            "0-0-0"
                        } else {
                            StringBuilder(key).insert(10, '-').insert(4, '-').toString()
                        }
                    }
                    // 32 символа делятся на группы 8-4-4-4-12 только при insertSeparators; ключи
                    // другой длины возвращаются без дефисов, а null остаётся null.
                    32 -> if (insertSeparators) {
                        key = StringBuilder(key).insert(20, '-').insert(16, '-').insert(12, '-').insert(8, '-').toString()
                    }
                }

            }
            return key
        }
    }
}
