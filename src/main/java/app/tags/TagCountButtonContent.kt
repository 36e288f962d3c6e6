/*
 * Fills a button for one tag with text, then a navigate-next drawable sized 16f. The text comes
 * from the n_collections plural resource: getQuantityString picks the plural form for detail.total
 * under the locale's rules and also uses the total as the format argument.
 */
package app.tags

import A.m0_2
import L.w2_2
import kotlin.jvm.internal.Lambda
import net.evreto.cuto.R
import net.evreto.cuto.model.TagDetail

class TagCountButtonContent(
  val detail: TagDetail,
) : Lambda<Unit>(3), Function3<m0_2, Q.j_2, Int, Unit> {
  override fun invoke(
    p1: m0_2,
    p2: Q.j_2,
    p3: Int,
  ) {
    // Nothing changed and the composer may skip this group
    if ((p3 and 0x51) == 16 && p2.y()) {
      // The body is skipped only when p3 has exactly bit 16 within mask 0x51, e.g. 16 but not 17,
      // and p2.y() is also true.
      p2.e()
    } else {
      val total = detail.total
      val args = arrayOf<Any>(detail.total)
      w2_2.b(L5.d_2.k0(p2).getQuantityString(R.plurals.n_collections, total, *args), null, 0L, 0L, null, null,
        null, 0L, null, null, 0L, 0, false, 0, 0, null, null, p2, 0, 0, 131070)
      w.O_2.a(C0.c_2.a(R.drawable.baseline_navigate_next_24, p2), "",
        androidx.compose.foundation.layout.g_2.b(androidx.compose.ui.e_2.a_2.b, 16f), null, null, 0.0f, null,
        p2, 440, 120)
    }
  }
}
