/*
 * A factory that creates a new RecordData(0) on every call.
 */
package function.pairs

val FACTORY: () -> Any = { RecordData(0) }
