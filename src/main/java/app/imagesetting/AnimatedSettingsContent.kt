package app.imagesetting

import A.l0_2
import A.y0_2
import L.D1_2
import L.E1_2
import L.G1_2
import L.Q1_2
import L.w2_2
import Q.S0_2
import Q.j0_2
import androidx.compose.foundation.layout.HorizontalAlignElement
import j0.L_2
import kotlin.jvm.internal.Lambda
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.ui.imagesetting.ImageSettingActivity
import w.O_2

/**
 * Three-argument composable body: a padded column holding a row with the blur slider and a row
 * with the main/lock target buttons.
 */
class AnimatedSettingsContent(
  private val showSettings: j0_2<Boolean>,
  private val widthState: j0_2<Float>,
  private val heightState: j0_2<Float>,
  private val aspectLocked: j0_2<Boolean>,
  private val wallpaper: WallpaperInfo?,
  private val previousWallpaper: WallpaperInfo?,
  private val viewModel: ImageSettingViewModel
) : Lambda<Unit>(3), (u.s_2, Q.j_2, Int) -> Unit {
  override fun invoke(animatedVisibilityScope: u.s_2, composer: Q.j_2, changed: Int) {
    val modifierCompanion = androidx.compose.ui.e_2.a_2.b
    val fillMaxWidth = androidx.compose.foundation.layout.g_2.a
    val background = androidx.compose.foundation.c_2.a(fillMaxWidth, E6.a_2.a, L_2.a)
    val padding = 8f
    // Each composer.f(...) opened in this method is closed in reverse order by a later D() or E();
    // adding or dropping one call breaks the pairing.
    composer.f(1596175702)
    // The insets are read inside their own group, which is closed right after.
    val insets = y0_2.a_2.c(composer)
    composer.D()
    val columnModifier = androidx.compose.foundation.layout.f_2.h(
      background, padding, padding, padding, D.e_2.z(insets.e, composer).a()
    )
    val start = d0.a_2.a_3.k
    // Column holding the slider row and the target buttons row
    composer.f(-483455358)
    val columnPolicy = A.o_2.a(A.d_2.c, start, composer)
    composer.f(-1323940314)
    val columnKeyHash = composer.z()
    val columnLocals = composer.p()
    val nodeConstructor = y0.e_2.a_2.b_4
    val columnContent = w0.u_2.a(columnModifier)
    if (composer.F() !is Q.d_2<*>) {
      o3.a_2.s()
    }
    composer.x()
    // When n() is true a new node is built from nodeConstructor; otherwise q() carries on with the
    // current node.
    if (composer.n()) {
      composer.i(nodeConstructor)
    } else {
      composer.q()
    }
    val setMeasurePolicy = y0.e_2.a_2.f_4
    D6.d_2.v(composer, columnPolicy, setMeasurePolicy)
    val setCompositionLocals = y0.e_2.a_2.e_4
    D6.d_2.v(composer, columnLocals, setCompositionLocals)
    val setCompositeKeyHash = y0.e_2.a_2.i
    // The key hash is written only on insert or when the stored value differs from columnKeyHash.
    if (composer.n() || composer.g() != columnKeyHash) {
      J.r_2.c(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
    }
    G1.q_2.h(0, columnContent, S0_2(composer), composer, 2058660585)

    // Row with the icon and the blur slider
    val noPadding = 0f
    val bottomPadding = 16f
    val sliderRowModifier = androidx.compose.foundation.layout.f_2.h(fillMaxWidth, noPadding, noPadding, noPadding, bottomPadding)
      .m(HorizontalAlignElement(start))
    val centerVertically = d0.a_2.a_3.i
    val sliderRowArrangement = A.d_2.e
    composer.f(693286680)
    val sliderRowPolicy = l0_2.a(sliderRowArrangement, centerVertically, composer)
    composer.f(-1323940314)
    val sliderRowKeyHash = composer.z()
    val sliderRowLocals = composer.p()
    val sliderRowContent = w0.u_2.a(sliderRowModifier)
    if (composer.F() !is Q.d_2<*>) {
      o3.a_2.s()
    }
    composer.x()
    if (composer.n()) {
      composer.i(nodeConstructor)
    } else {
      composer.q()
    }
    D6.d_2.v(composer, sliderRowPolicy, setMeasurePolicy)
    D6.d_2.v(composer, sliderRowLocals, setCompositionLocals)
    if (composer.n() || composer.g() != sliderRowKeyHash) {
      J.r_2.c(sliderRowKeyHash, composer, sliderRowKeyHash, setCompositeKeyHash)
    }
    G1.q_2.h(0, sliderRowContent, S0_2(composer), composer, 2058660585)
    O_2.a(
      C0.c_2.a(2131230906, composer), L5.d_2.t0(2131886231, composer),
      androidx.compose.foundation.layout.f_2.e(modifierCompanion, bottomPadding), null, null, 0.0f, null, composer, 392, 120
    )
    val animatableState = showSettings
    // The selected target decides which level the slider shows: widthState holds the main level
    // and heightState the lock level.
    val mainSelected = ImageSettingActivity.isMainSelected(animatableState)
    val sliderValue = if (mainSelected) {
      ImageSettingActivity.getMainBlurLevel(widthState)
    } else {
      ImageSettingActivity.getLockBlurLevel(heightState)
    }
    // The slider range is 0 to 100; ApplyCropSizeAction later truncates these floats to Int.
    val valueRange = w5.d_2(0.0f, 100.0f)
    val sliderModifier = androidx.compose.foundation.layout.g_2.j(0.0f, 250, 1)
    val white = j0.u_2.f
    val sliderColors = G1_2.a(white, j0.u_2.d, composer, 390, 1018)
    composer.f(-36429490)
    // `or` rather than `||` makes all three G calls run on every pass, so the composer sees the
    // same sequence of calls each time.
    val inputsChanged = composer.G(animatableState) or composer.G(widthState) or composer.G(heightState)
    var onValueChange = composer.g()
    val emptyValue = Q.j_2.a_2.a
    // A new callback is built only when one of the states changed or nothing is stored yet;
    // otherwise the stored instance is reused.
    if (inputsChanged || onValueChange === emptyValue) {
      onValueChange = BlurLevelChangeAction(animatableState, widthState, heightState)
      composer.w(onValueChange)
    }
    @Suppress("UNCHECKED_CAST")
    val onValueChangeCallback = onValueChange as (Float) -> Unit
    composer.D()
    // The change callback gets only the three states; the finish action also gets aspectLocked,
    // both wallpapers and the view model.
    Q1_2.a(
      sliderValue, onValueChangeCallback, sliderModifier, false, valueRange, 0,
      BlurLevelChangeFinishedAction(aspectLocked, animatableState, widthState, heightState, wallpaper, previousWallpaper, viewModel),
      null, sliderColors, composer, 384, 168
    )
    composer.D()
    composer.E()
    composer.D()
    composer.D()

    // Row with the two target buttons
    val buttonRowModifier = androidx.compose.foundation.layout.f_2.h(fillMaxWidth, noPadding, noPadding, noPadding, bottomPadding)
      .m(HorizontalAlignElement(start))
    val buttonRowArrangement = A.d_2.f
    composer.f(693286680)
    val buttonRowPolicy = l0_2.a(buttonRowArrangement, centerVertically, composer)
    composer.f(-1323940314)
    val buttonRowKeyHash = composer.z()
    val buttonRowLocals = composer.p()
    val buttonRowContent = w0.u_2.a(buttonRowModifier)
    if (composer.F() !is Q.d_2<*>) {
      o3.a_2.s()
    }
    composer.x()
    if (composer.n()) {
      composer.i(nodeConstructor)
    } else {
      composer.q()
    }
    D6.d_2.v(composer, buttonRowPolicy, setMeasurePolicy)
    D6.d_2.v(composer, buttonRowLocals, setCompositionLocals)
    if (composer.n() || composer.g() != buttonRowKeyHash) {
      J.r_2.c(buttonRowKeyHash, composer, buttonRowKeyHash, setCompositeKeyHash)
    }
    G1.q_2.h(0, buttonRowContent, S0_2(composer), composer, 2058660585)
    val mainLabel = L5.d_2.t0(2131886311, composer)
    // The lock button uses the negated test, so exactly one of the two buttons gets j0.u_2.b at
    // any time.
    val mainBackground = if (animatableState.value) j0.u_2.b else j0.u_2.i
    val localShapes = E1_2.a_5
    val mainColored = androidx.compose.foundation.c_2.a(
      modifierCompanion,
      mainBackground,
      (composer.C(localShapes) as D1_2).a
    )
    val buttonPadding = 12f
    val mainModifier = androidx.compose.foundation.layout.f_2.e(mainColored, buttonPadding)
    // The interaction source is created once, when the slot is empty, and has no inputs, so
    // recomposition keeps the same object.
    composer.f(-492369756)
    var mainInteractionSource = composer.g()
    if (mainInteractionSource === emptyValue) {
      mainInteractionSource = z.m_2()
      composer.w(mainInteractionSource)
    }
    composer.D()
    w2_2.b(
      mainLabel,
      androidx.compose.foundation.g_2.a(
        mainModifier, (mainInteractionSource as z.l_2), null, false, null,
        SelectMainTargetAction(animatableState, widthState, heightState, wallpaper, previousWallpaper, viewModel), 28
      ),
      white, y0.s_2.l(16), null,
      null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131056
    )
    val lockLabel = L5.d_2.t0(2131886283, composer)
    val lockModifier = androidx.compose.foundation.layout.f_2.e(
      androidx.compose.foundation.c_2.a(
        modifierCompanion,
        if (!animatableState.value) j0.u_2.b else j0.u_2.i,
        (composer.C(localShapes) as D1_2).a
      ),
      buttonPadding
    )
    composer.f(-492369756)
    var lockInteractionSource = composer.g()
    if (lockInteractionSource === emptyValue) {
      lockInteractionSource = z.m_2()
      composer.w(lockInteractionSource)
    }
    composer.D()
    val lockInteraction = lockInteractionSource as z.l_2
    val lockClick = SelectLockTargetAction(animatableState, widthState, heightState, wallpaper, previousWallpaper, viewModel)
    w2_2.b(
      lockLabel, androidx.compose.foundation.g_2.a(lockModifier, lockInteraction, null, false, null, lockClick, 28),
      white, y0.s_2.l(16), null,
      null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3456, 0, 131056
    )
    // These calls close the button row and then the column, mirroring the order in which they were
    // opened.
    composer.D()
    composer.E()
    composer.D()
    composer.D()
    composer.D()
    composer.E()
    composer.D()
    composer.D()
  }
}
