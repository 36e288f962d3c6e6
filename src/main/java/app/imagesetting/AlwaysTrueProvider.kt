/*
 * Each call passes true and p1_2.a to o3.a_2.u and returns that result; INSTANCE is one shared
 * instance.
 */
package app.imagesetting

import Q.p1_2
import kotlin.jvm.internal.Lambda

class AlwaysTrueProvider(arity: Int) : Lambda<Any?>(arity), () -> Any? {
  override fun invoke(): Any? {
    return o3.a_2.u(true, p1_2.a)
  }

  companion object {
    @JvmField
    val INSTANCE = AlwaysTrueProvider(0)
  }
}
