/*
 * Builds one shared ValueSaver from the two pass-through function singletons, as a static field.
 */
package function.pairs

@JvmField
val functions = ValueSaver(SecondArgFunction.INSTANCE, IdentityFunction.INSTANCE)
