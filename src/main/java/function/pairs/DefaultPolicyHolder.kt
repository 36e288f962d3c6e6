package function.pairs

import Q.n1_2

/**
 * A single shared instance, created on first access to the object.
 */
internal object DefaultPolicyHolder {
    // Default factory yields null
    val DefaultPolicy = n1_2<Any?> { null }
}
