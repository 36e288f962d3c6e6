/*
 * Config payload that wraps one Notification; @Keep preserves it under code shrinking.
 */
package net.evreto.cuto.model

import androidx.annotation.Keep

@Keep
data class Config(val notification: Notification)
