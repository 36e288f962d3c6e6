/*
 * Draws the entry of tags at index p2 as a column. The column's header row holds the tag name, a
 * weighted filler and a button with a TagClickAction. Below the header is a list that
 * TagWallpaperRowContent fills. p4 is merged with change checks on p1 and p2 to decide whether the
 * body may be skipped. Both lambdas are stored in p3 and rebuilt only when a value they capture
 * changes.
 */
package app.tags

import A.f0_2
import A.l0_2
import L.w2_2
import L.x2_2
import L.y2_2
import Q.S0_2
import androidx.compose.foundation.layout.LayoutWeightElement
import kotlin.jvm.internal.Lambda
import net.evreto.cuto.model.TagDetail
import net.evreto.cuto.model.Wallpaper

class TagItemContent2(
  val tags: List<TagDetail>,
  val onWallpaperClick: (Wallpaper) -> Unit,
  val onWallpaperSelect: (Wallpaper) -> Unit,
  val onTagClick: (tagId: Int, tagName: String) -> Unit,
) : Lambda<Unit>(4), Function4<B.b_2, Int, Q.j_2, Int, Unit> {
  override fun invoke(
    p1: B.b_2,
    p2: Int,
    p3: Q.j_2,
    p4: Int,
  ) {
    // When p4 has no bits in 0xe, p3.G(p1) supplies them: 4 if it returns true, 2 if false;
    // otherwise p4 is kept as is. Example: p4 = 0 and a true check give 4.
    val dirty = if ((p4 and 0xe) == 0) {
      (if (p3.G(p1)) 4 else 2) or p4
    } else {
      p4
    }
    // Bits 0x70 follow the same pattern from p3.j(p2), adding 32 for true or 16 for false, so 4
    // becomes 36 or 20.
    val dirtyWithIndex = if ((p4 and 0x70) == 0) dirty or (if (p3.j(p2)) 32 else 16) else dirty
    // Nothing changed and the composer may skip this group
    if ((dirtyWithIndex and 0x2db) == 146 && p3.y()) {
      p3.e()
    } else {
      // An index outside tags throws IndexOutOfBoundsException here, before any column setup
      // starts.
      val tagDetail = tags[p2]

      // Column node
      p3.f(-483455358)
      val modifier = androidx.compose.ui.e_2.a_2.b
      val columnMeasurePolicy = A.o_2.a(A.d_2.c, d0.a_2.a_3.j, p3)
      p3.f(-1323940314)
      val columnKeyHash = p3.z()
      val columnLocalMap = p3.p()
      val constructor = y0.e_2.a_2.b_4
      val columnContent = w0.u_2.a(modifier)
      // Setup does not continue unless p3.F() is a Q.d_2; the row block below repeats the same
      // check.
      if (p3.F() !is Q.d_2<*>) {
        o3.a_2.s()
        throw NullPointerException()
      }
      p3.x()
      if (p3.n()) {
        p3.i(constructor)
      } else {
        p3.q()
      }
      val setMeasurePolicy = y0.e_2.a_2.f_4
      D6.d_2.v(p3, columnMeasurePolicy, setMeasurePolicy)
      val setLocalMap = y0.e_2.a_2.e_4
      D6.d_2.v(p3, columnLocalMap, setLocalMap)
      val setKeyHash = y0.e_2.a_2.i
      if (p3.n() || p3.g() != columnKeyHash) {
        J.r_2.c(columnKeyHash, p3, columnKeyHash, setKeyHash)
      }
      G1.q_2.h(0, columnContent, S0_2(p3), p3, 2058660585)

      // Header row with the tag name and the count button
      val centerVertically = d0.a_2.a_3.i
      val rowPadding = 0f
      val rowModifier = androidx.compose.foundation.layout.f_2.f(modifier, 16f, rowPadding)
      p3.f(693286680)
      val rowMeasurePolicy = l0_2.a(A.d_2.a, centerVertically, p3)
      p3.f(-1323940314)
      val rowKeyHash = p3.z()
      val rowLocalMap = p3.p()
      val rowContent = w0.u_2.a(rowModifier)
      if (p3.F() !is Q.d_2<*>) {
        o3.a_2.s()
        throw NullPointerException()
      }
      p3.x()
      if (p3.n()) {
        p3.i(constructor)
      } else {
        p3.q()
      }
      D6.d_2.v(p3, rowMeasurePolicy, setMeasurePolicy)
      D6.d_2.v(p3, rowLocalMap, setLocalMap)
      if (p3.n() || p3.g() != rowKeyHash) {
        J.r_2.c(rowKeyHash, p3, rowKeyHash, setKeyHash)
      }
      G1.q_2.h(0, rowContent, S0_2(p3), p3, 2058660585)
      w2_2.b(tagDetail.name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
        (p3.C(y2_2.b) as x2_2).b, p3, 0, 0, 65534)
      if (!(1.0f > 0.0)) {
        throw IllegalArgumentException("invalid weight " + 1.0f + "; must be greater than zero")
      }
      // A weight of 1 with fill true gives this element the row's leftover width, which places the
      // button after it at the row's end.
      androidx.compose.foundation.layout.d_2.a(LayoutWeightElement(w5.m_2.B(1.0f, Float.MAX_VALUE), true), p3)
      val buttonPadding = f0_2(rowPadding, rowPadding, rowPadding, rowPadding)
      p3.f(-1419602576)
      val onTagClick = this.onTagClick
      // The click action is rebuilt only when p3.l(onTagClick) or p3.G(tagDetail) is true, or when
      // the value from p3.g() equals Q.j_2.a_2.a; otherwise the stored action is reused.
      val clickChanged = p3.l(onTagClick) or p3.G(tagDetail)
      var onClick: Any? = p3.g()
      val empty = Q.j_2.a_2.a
      if (clickChanged || onClick == empty) {
        onClick = TagClickAction(onTagClick, tagDetail)
        p3.w(onClick)
      }
      val onClickAction = onClick as () -> Unit
      p3.D()
      L.K_2.b(onClickAction, null, buttonPadding, Y.b_2.b(p3, -510659063, TagButtonContent(tagDetail)), p3, 905969664, 254)
      p3.D()
      p3.E()
      p3.D()
      p3.D()

      // Horizontal list of the tag's wallpapers
      val listPadding = E6.b_2.a_5
      val contentPadding = f0_2(listPadding, listPadding, listPadding, listPadding)
      val spacing = A.d_2.g(8f)
      p3.f(-1419601895)
      val detailChanged = p3.G(tagDetail)
      val onWallpaperClick = this.onWallpaperClick
      // TagWallpaperRowContent captures the tag and all three callbacks, so a change to any of
      // them rebuilds it; otherwise the stored builder is reused.
      val wallpaperClickChanged = detailChanged or p3.l(onWallpaperClick)
      val onWallpaperSelect = this.onWallpaperSelect
      val contentChanged = wallpaperClickChanged or p3.l(onWallpaperSelect) or p3.l(onTagClick)
      var rowContentBuilder: Any? = p3.g()
      if (contentChanged || rowContentBuilder == empty) {
        rowContentBuilder = TagWallpaperRowContent(onWallpaperClick, onWallpaperSelect, onTagClick, tagDetail)
        p3.w(rowContentBuilder)
      }
      val lazyRowContent = rowContentBuilder as (B.F_2) -> Unit
      p3.D()
      B.a_2.b(null, null, contentPadding, false, spacing, null, null, false, lazyRowContent, p3, 24576, 235)
      p3.D()
      p3.E()
      p3.D()
      p3.D()
    }
  }
}
