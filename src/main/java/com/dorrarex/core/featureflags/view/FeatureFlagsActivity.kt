/*
 * Hosts FeatureFlagsFragment as the whole content view of the activity.
 */
package com.dorrarex.core.featureflags.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class FeatureFlagsActivity : AppCompatActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation the fragment manager restores the fragment that was already added. Adding
        // it only when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            val tag: String? = null
            supportFragmentManager
                .beginTransaction()
                .add(android.R.id.content, FeatureFlagsFragment(), tag)
                .commit()
        }
    }
}
