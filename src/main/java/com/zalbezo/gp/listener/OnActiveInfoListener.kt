/*
 * Reports only success, with the parsed ActiveInfoConfig switches.
 */
package com.zalbezo.gp.listener

import com.zalbezo.gp.config.ActiveInfoConfig

interface OnActiveInfoListener {
    fun onSuccess(activeInfoConfig: ActiveInfoConfig)
}
