/*
 * Holds one empty marker interface nested in a holder object.
 */
package app.entry

object ContextFix {
    interface Access
}
