package com.evvania.kmsshared

/**
 * Texts for a lock-screen password that the policy rejects. [formatArgument] is the value the
 * texts are formatted with: the required complexity or minimum length.
 */
abstract class PasswordIssue(val formatArgument: Int) {

    abstract fun getTitleRes(): Int

    abstract fun getComplexityHighRes(): Int

    abstract fun getComplexityMediumRes(): Int

    abstract fun getChangeRequiredRes(): Int

    abstract fun isComplexRequired(): Boolean

    /**
     * When the app cannot enforce the policy itself ([changeRequired]), the user is only asked to
     * change the password. Otherwise the text names the complexity the policy needs: high when it
     * sets character-class minimums, medium otherwise.
     */
    fun getDescriptionRes(changeRequired: Boolean): Int = when {
        changeRequired -> getChangeRequiredRes()
        isComplexRequired() -> getComplexityHighRes()
        else -> getComplexityMediumRes()
    }

    fun getTitleResId(changeRequired: Boolean): Int = getDescriptionRes(changeRequired)
}
