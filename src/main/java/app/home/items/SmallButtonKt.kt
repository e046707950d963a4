package app.home.items

import androidx.compose.ui.platform.j0_2
import dashboard.BorrowerDashboardItem.BadgeItem
import i0.l2_2
import i0.s0_2
import icons.IconResources
import m0.h2_2
import m0.n1_2
import m0.u1_2
import m2.k_2
import m2.x_2
import m2.z_2
import ui.theme.ThemeColors
import ui.theme.ThemeLocals
import ui.theme.ThemedSurface
import ui.theme.TypographyDefaults
import z.f0_2
import z.m0_2
import z.p0_2

/**
 * Entry point that picks one of three small button variants from the badge's label and style.
 */
fun SmallButton(smallButton: BadgeItem, click: () -> Unit, composer: m0.i_2, changed: Int) {
    val composerAtPosition = composer.o(-1954963746)
    // The low bits 0xE of changed belong to smallButton. If they are zero, the caller gave no
    // state, so the result of O decides 4 or 2 here.
    val newChanged = if ((changed and 0xE) == 0)
        changed or if (composerAtPosition.O(smallButton)) 4 else 2
    else
        changed

    // The bits 0x70 belong to click, three bits above smallButton. They work the same way, but the
    // values are 32 and 16.
    val finalChanged = if ((changed and 0x70) == 0)
        newChanged or if (composerAtPosition.O(click)) 32 else 16
    else
        newChanged

    // 0x5B keeps both parameter fields plus bit 0. The result equals 18 (16 or 2) only when both
    // fields hold the lower value and bit 0 is clear. Only then can r() let the body be skipped.
    if ((finalChanged and 0x5B) != 18 || !composerAtPosition.r()) {
        // The order of the checks matters. A labelled badge with style "secondary" must be caught
        // before the plain labelled case, or it would fall into SmallTextButton.
        if (smallButton.hasLabel && smallButton.style == "secondary") {
            composerAtPosition.f(-1954963571)
            // Only the two parameter fields are passed on, so bit 0 of this call does not reach
            // the child.
            SmallSecondaryButton(smallButton, click, composerAtPosition, (finalChanged and 0x70) or (finalChanged and 0xE))
            composerAtPosition.K()
        } else if (smallButton.hasLabel) {
            composerAtPosition.f(-1954963495)
            SmallTextButton(smallButton, click, composerAtPosition, (finalChanged and 0x70) or (finalChanged and 0xE))
            composerAtPosition.K()
        } else if (!smallButton.hasLabel) {
            composerAtPosition.f(-1954963428)
            SmallIconButton(smallButton, click, composerAtPosition, (finalChanged and 0x70) or (finalChanged and 0xE))
            composerAtPosition.K()
        } else {
            composerAtPosition.f(-1954963383)
            composerAtPosition.K()
        }
    } else {
        composerAtPosition.z()
    }

    // The restart lambda always sets bit 0 with changed or 1. nextChanged is ignored, so every
    // re-run passes the original flags plus that bit.
    composerAtPosition.w()?.a({ nextComposer: m0.i_2, nextChanged: Int ->
        SmallButton(
            smallButton,
            click,
            nextComposer,
            changed or 1
        )
    })
}

/**
 * Labelled badge drawn as a full-width clickable surface. Inside is a constraint layout with a
 * leading icon, a label and a trailing icon.
 */
private fun SmallTextButton(small: BadgeItem, click: Function0<Unit>, composer: m0.i_2, changed: Int) {
    var effectiveChanged = changed
    val composerAtPosition = composer.o(56060029)
    // These are the same flag fields as in SmallButton: 0xE for small and 0x70 for click.
    if ((effectiveChanged and 0xE) == 0) {
        effectiveChanged = changed or if (composerAtPosition.O(small)) 4 else 2
    }
    if ((effectiveChanged and 0x70) == 0) {
        effectiveChanged = effectiveChanged or if (composerAtPosition.O(click)) 32 else 16
    }
    if ((effectiveChanged and 0x5B) != 18 || !composerAtPosition.r()) {
        ThemedSurface.ThemedContent(
            false,
            t0.c_2.b(
                composerAtPosition,
                -819895452,
                true
            ) { innerComposer: m0.i_2, innerChanged: Int ->
                if ((innerChanged and 0xB) != 2 || !innerComposer.r()) {
                    val elevation = ThemeLocals.getCurrentElevation(innerComposer, 8).getElevation()
                    val fillModifier = p0_2.n(
                        y0.f_2.i1,
                        0.0f,
                        1,
                        null
                    )
                    // remembered click handler, recreated when click changes
                    innerComposer.f(1157296644)
                    val clickChanged = innerComposer.O(click)
                    var onClick = innerComposer.g()
                    if (clickChanged || onClick == m0.i_2.a.a()) {
                        onClick = { click() }
                        innerComposer.G(onClick)
                    }
                    innerComposer.K()
                    i0.j_2.a(
                        w.h_2.e(
                            fillModifier,
                            false,
                            null,
                            null,
                            onClick as () -> Unit,
                            7,
                            null
                        ),
                        null,
                        0L,
                        0L,
                        null,
                        elevation,
                        t0.c_2.b(
                            innerComposer,
                            -819896274,
                            true
                        ) { innerInnerComposer: m0.i_2, innerInnerChanged: Int ->
                            if ((innerInnerChanged and 0xB) != 2 || !innerInnerComposer.r()) {
                                // Row padding of 12 horizontal and 16 vertical. The label reuses
                                // the same values at the labelPadding step.
                                val rowPadding = f0_2.j(y0.f_2.i1, k2.g_2.f(12), k2.g_2.f(16))
                                innerInnerComposer.f(-270267499)
                                // Each of the three cached values below is built only once, when
                                // its slot holds the empty marker. They are then kept across runs,
                                // so the measurer, scope and state stay the same objects.
                                innerInnerComposer.f(-3687241)
                                var cachedMeasurer = innerInnerComposer.g()
                                if (cachedMeasurer == m0.i_2.a.a()) {
                                    cachedMeasurer = x_2()
                                    innerInnerComposer.G(cachedMeasurer)
                                }
                                innerInnerComposer.K()
                                val measurer = cachedMeasurer as x_2
                                innerInnerComposer.f(-3687241)
                                var cachedScope = innerInnerComposer.g()
                                if (cachedScope == m0.i_2.a.a()) {
                                    cachedScope = k_2()
                                    innerInnerComposer.G(cachedScope)
                                }
                                innerInnerComposer.K()
                                val constraintScope = cachedScope as k_2
                                innerInnerComposer.f(-3687241)
                                var remeasureState = innerInnerComposer.g()
                                if (remeasureState == m0.i_2.a.a()) {
                                    // The Boolean state starts as false. It is handed to m2.i_2.f
                                    // together with the scope and measurer.
                                    remeasureState = u1_2.g(false, null, 2, null)
                                    innerInnerComposer.G(remeasureState)
                                }
                                innerInnerComposer.K()
                                val (measurePolicy, onHelpersChanged) = m2.i_2.f(
                                    257,
                                    constraintScope,
                                    remeasureState as m0.s0_2<Boolean>,
                                    measurer,
                                    innerInnerComposer,
                                    4544
                                )
                                r1.u_2.a(
                                    x1.p_2.b(
                                        rowPadding,
                                        false,
                                        { semantics: x1.x_2 -> z_2.a(semantics, measurer) },
                                        1,
                                        null
                                    ),
                                    t0.c_2.b(
                                        innerInnerComposer,
                                        -819893854,
                                        true
                                    ) { layoutComposer: m0.i_2, layoutChanged: Int ->
                                        if ((layoutChanged and 0xB) != 2 || !layoutComposer.r()) {
                                            // The hash is taken before the children are placed. If
                                            // it differs afterwards, onHelpersChanged runs.
                                            val helpersHashCode = constraintScope.b()
                                            constraintScope.c()
                                            // changed flags handed to the constraint layout scope
                                            val scopeChanged = 8
                                            val scopeDirty = if ((scopeChanged and 0xE) == 0)
                                                scopeChanged or (if (layoutComposer.O(constraintScope)) 4 else 2)
                                            else
                                                scopeChanged
                                            // With scopeDirty at 8, this masked value is 8, not
                                            // 0x12. So this branch always runs.
                                            if ((scopeDirty and 0x5B) != 0x12 || !layoutComposer.r()) {
                                                val refs = constraintScope.f()
                                                // The three references are taken in a fixed order
                                                // for the icon, label and trailing icon.
                                                val iconRef = refs.a()
                                                val labelRef = refs.b()
                                                val trailingIconRef = refs.c()
                                                val vectorCompanion = h1.c_2.i
                                                val iconVector = w1.g_2.b(
                                                    vectorCompanion,
                                                    IconResources.resourceId(small.icon, layoutComposer, 0),
                                                    layoutComposer,
                                                    8
                                                )
                                                // resourceId is always called, even when small.icon
                                                // is null. Only the content description is skipped
                                                // for a null icon, and it becomes null then.
                                                val iconName = small.icon
                                                layoutComposer.f(-408508062)
                                                val iconDescription = if (iconName == null)
                                                    null
                                                else
                                                    IconResources.contentDescription(iconName, layoutComposer, 0)
                                                layoutComposer.K()
                                                val materialTheme = s0_2.a
                                                val iconTint = materialTheme.a(layoutComposer, 8).g()
                                                val modifierCompanion = y0.f_2.i1
                                                i0.o0_2.b(
                                                    iconVector,
                                                    iconDescription,
                                                    constraintScope.d(modifierCompanion, iconRef) { constrain: m2.d_2 ->
                                                        m2.a0_2.a_2.a(constrain.f(), constrain.e().d(), 0.0f, 0.0f, 6, null)
                                                        m2.u_2.a_2.a(constrain.g(), constrain.e().e(), 0.0f, 0.0f, 6, null)
                                                        m2.u_2.a_2.a(constrain.b(), constrain.e().a(), 0.0f, 0.0f, 6, null)
                                                    },
                                                    iconTint,
                                                    layoutComposer,
                                                    0,
                                                    0
                                                )

                                                var labelText = small.label
                                                // A missing label is shown as empty text, so l2_2.b
                                                // always gets a non-null string.
                                                if (labelText == null) {
                                                    labelText = ""
                                                }
                                                val bodyStyle = TypographyDefaults.getTypographyScale().getBody()
                                                val labelColor = materialTheme.a(layoutComposer, 8).g()
                                                val labelPadding = f0_2.j(modifierCompanion, k2.g_2.f(12), k2.g_2.f(16))
                                                // label constraints depend on the icon reference
                                                layoutComposer.f(1157296644)
                                                val iconRefChanged = layoutComposer.O(iconRef)
                                                var labelConstraints = layoutComposer.g()
                                                if (iconRefChanged || labelConstraints == m0.i_2.a.a()) {
                                                    labelConstraints = { constrain: m2.d_2 ->
                                                        m2.u_2.a_2.a(constrain.g(), constrain.e().e(), 0.0f, 0.0f, 6, null)
                                                        m2.u_2.a_2.a(constrain.b(), constrain.e().a(), 0.0f, 0.0f, 6, null)
                                                        m2.a0_2.a_2.a(constrain.f(), iconRef.b(), k2.g_2.f(8), 0.0f, 4, null)
                                                    }
                                                    layoutComposer.G(labelConstraints)
                                                }
                                                layoutComposer.K()
                                                l2_2.b(
                                                    labelText,
                                                    constraintScope.d(
                                                        labelPadding,
                                                        labelRef,
                                                        labelConstraints as (m2.d_2) -> Unit
                                                    ),
                                                    labelColor,
                                                    0L,
                                                    null,
                                                    null,
                                                    null,
                                                    0L,
                                                    null,
                                                    null,
                                                    0L,
                                                    0,
                                                    false,
                                                    0,
                                                    null,
                                                    bodyStyle,
                                                    layoutComposer,
                                                    0,
                                                    0,
                                                    32760
                                                )

                                                // The trailing icon follows the same rule. Its
                                                // resource id is always looked up, and its
                                                // description is null when trailingIcon is null.
                                                val trailingIconVector = w1.g_2.b(
                                                    vectorCompanion,
                                                    IconResources.resourceId(small.trailingIcon, layoutComposer, 0),
                                                    layoutComposer,
                                                    8
                                                )
                                                val trailingIconName = small.trailingIcon
                                                layoutComposer.f(-408506990)
                                                val trailingIconDescription = if (trailingIconName == null)
                                                    null
                                                else
                                                    IconResources.contentDescription(trailingIconName, layoutComposer, 0)
                                                layoutComposer.K()
                                                val trailingIconTint = materialTheme.a(layoutComposer, 8).g()
                                                i0.o0_2.b(
                                                    trailingIconVector,
                                                    trailingIconDescription,
                                                    constraintScope.d(modifierCompanion, trailingIconRef) { constrain: m2.d_2 ->
                                                        m2.a0_2.a_2.a(constrain.c(), constrain.e().b(), 0.0f, 0.0f, 6, null)
                                                        m2.u_2.a_2.a(constrain.g(), constrain.e().e(), 0.0f, 0.0f, 6, null)
                                                        m2.u_2.a_2.a(constrain.b(), constrain.e().a(), 0.0f, 0.0f, 6, null)
                                                    },
                                                    trailingIconTint,
                                                    layoutComposer,
                                                    0,
                                                    0
                                                )
                                            } else {
                                                layoutComposer.z()
                                            }
                                            // The comparison with the hash taken before the
                                            // children decides whether onHelpersChanged must run.
                                            if (constraintScope.b() != helpersHashCode) {
                                                onHelpersChanged()
                                            }
                                        } else {
                                            layoutComposer.z()
                                        }
                                    } as (m0.i_2, Int) -> Unit,
                                    measurePolicy,
                                    innerInnerComposer,
                                    48,
                                    0
                                )
                                // This closes the group opened with -270267499 above.
                                innerInnerComposer.K()
                            } else {
                                innerInnerComposer.z()
                            }
                        } as (m0.i_2, Int) -> Unit,
                        innerComposer,
                        1572864,
                        30
                    )
                } else {
                    innerComposer.z()
                }
            } as (m0.i_2, Int) -> Unit,
            composerAtPosition,
            48,
            1
        )
    } else {
        composerAtPosition.z()
    }

    composerAtPosition.w()?.a({ nextComposer: m0.i_2, nextChanged: Int ->
        SmallTextButton(
            small,
            click,
            nextComposer,
            changed or 1
        )
    })
}

/**
 * Badge without a label drawn as a clickable row with an icon and text. The check below is the
 * inverted form of the skip check used in the other variants.
 */
private fun SmallIconButton(small: BadgeItem, click: Function0<Unit>, composer: m0.i_2, changed: Int) {
    var effectiveChanged = changed
    val composerAtPosition = composer.o(408790379)
    if ((effectiveChanged and 0xE) == 0) {
        effectiveChanged = changed or if (composerAtPosition.O(small)) 4 else 2
    }
    if ((effectiveChanged and 0x70) == 0) {
        effectiveChanged = effectiveChanged or if (composerAtPosition.O(click)) 32 else 16
    }
    if ((effectiveChanged and 0x5B) != 18 || !composerAtPosition.r()) {
        ThemedSurface.ThemedContent(
            false,
            t0.c_2.b(
                composerAtPosition,
                -819890617,
                true
            ) { innerComposer: m0.i_2, innerChanged: Int ->
                if ((innerChanged and 11) == 2 && innerComposer.r()) {
                    innerComposer.z()
                } else {
                    // The click handler is rebuilt and stored here by the same rule as in
                    // SmallTextButton.
                    val fillModifier = p0_2.n(y0.f_2.i1, 0.0f, 1, null)
                    // remembered click handler, recreated when click changes
                    innerComposer.f(1157296644)
                    val clickChanged = innerComposer.O(click)
                    var onClick = innerComposer.g()
                    if (clickChanged || onClick == m0.i_2.a.a()) {
                        onClick = { click() }
                        innerComposer.G(onClick)
                    }
                    innerComposer.K()
                    val surfaceModifier = w.h_2.e(
                        fillModifier,
                        false,
                        null,
                        null,
                        onClick as () -> Unit,
                        7,
                        null
                    )
                    val rowArrangement = z.c_2.a.d()
                    val alignment = y0.a_2.a.i()

                    // Groups are opened here and closed by the K and L calls at the end of the
                    // block. The counts must stay balanced when steps are added or removed.
                    innerComposer.f(693286680)
                    val mRowMeasurePolicy = m0_2.b(
                        rowArrangement,
                        alignment,
                        innerComposer,
                        48
                    )

                    innerComposer.f(-1323940314)
                    // Density, layout direction and view configuration are read before the node is
                    // emitted, then applied to it at the h2_2.c steps.
                    val mDensity = innerComposer.B(
                        j0_2.e()
                    )
                    val mLayoutDirection = innerComposer.B(
                        j0_2.j()
                    )
                    val mViewConfiguration = innerComposer.B(
                        j0_2.n()
                    )

                    val layoutNodeHolderConstructor = t1.a_2.f1
                    val layoutNodeHolderMeasure =
                        layoutNodeHolderConstructor.a()
                    val layoutBlock = r1.u_2.b(surfaceModifier)

                    // If the applier is not an m0.e_2, m0.h_2.c() runs before the node is created.
                    if (innerComposer.u() !is m0.e_2<*>) {
                        m0.h_2.c()
                    }
                    innerComposer.q()
                    // A new node is created only when m() is true. Otherwise the existing node is
                    // reused.
                    if (innerComposer.m()) {
                        innerComposer.y(layoutNodeHolderMeasure)
                    } else {
                        innerComposer.F()
                    }
                    innerComposer.t()

                    // The measure policy and the three environment values are set on the node in
                    // this order, with the setters from the t1.a_2.f1 companion.
                    val constructorUpdater = h2_2.a(innerComposer)
                    h2_2.c(
                        constructorUpdater,
                        mRowMeasurePolicy,
                        layoutNodeHolderConstructor.d()
                    )
                    h2_2.c(
                        constructorUpdater,
                        mDensity,
                        layoutNodeHolderConstructor.b()
                    )
                    h2_2.c(
                        constructorUpdater,
                        mLayoutDirection,
                        layoutNodeHolderConstructor.c()
                    )
                    h2_2.c(
                        constructorUpdater,
                        mViewConfiguration,
                        layoutNodeHolderConstructor.f()
                    )
                    innerComposer.i()

                    // The modifier content is applied before the icon and text children are
                    // emitted.
                    layoutBlock.y(n1_2.a(n1_2.b(innerComposer)), innerComposer, 0)

                    innerComposer.f(2058660585)
                    innerComposer.f(-678309503)
                    val rowScope = z.o0_2.a
                    val painter = w1.g_2.b(
                        h1.c_2.i,
                        IconResources.resourceId(small.icon, innerComposer, 0),
                        innerComposer,
                        8
                    )
                    val iconText = small.icon
                    innerComposer.f(-1011920909)
                    // A null icon gives no content description, but resourceId is still called
                    // with null.
                    val iconDescription = if (iconText == null)
                        null
                    else
                        IconResources.contentDescription(iconText, innerComposer, 0)
                    innerComposer.K()

                    // The icon gets 8 of end padding only. The argument 11 marks the other three
                    // sides as defaults.
                    val paddingModifier = f0_2.m(
                        y0.f_2.i1,
                        0.0f,
                        0.0f, k2.g_2.f(8), 0.0f, 11, null
                    )
                    val materialTheme = s0_2.a
                    i0.o0_2.b(
                        painter,
                        iconDescription,
                        paddingModifier,
                        materialTheme.a(innerComposer, 8).g(),
                        innerComposer,
                        384,
                        0
                    )

                    // The text comes from small.label, which is null or empty for this variant. A
                    // null becomes an empty string.
                    var labelText = small.label
                    if (labelText == null) {
                        labelText = ""
                    }
                    val typographyScale = TypographyDefaults.getTypographyScale()
                    l2_2.b(
                        labelText,
                        null,
                        materialTheme.a(innerComposer, 8).g(),
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        null,
                        typographyScale.getBody(),
                        innerComposer,
                        0,
                        0,
                        32762
                    )

                    // These five closes match the five opens at 693286680, -1323940314, the node
                    // start, 2058660585 and -678309503, in reverse order.
                    innerComposer.K()
                    innerComposer.K()
                    innerComposer.L()
                    innerComposer.K()
                    innerComposer.K()
                }
            } as (m0.i_2, Int) -> Unit,
            composerAtPosition,
            48,
            1
        )
    } else {
        composerAtPosition.z()
    }

    composerAtPosition.w()?.a({ nextComposer: m0.i_2, nextChanged: Int ->
        SmallIconButton(
            small,
            click,
            nextComposer,
            changed or 1
        )
    })
}

/**
 * Labelled badge with the "secondary" style. It is a surface coloured with ThemeColors.getColor7()
 * that holds a single caption-style text.
 */
private fun SmallSecondaryButton(small: BadgeItem, click: Function0<Unit>, composer: m0.i_2, changed: Int) {
    var effectiveChanged = changed
    val composerAtPosition = composer.o(-103984633)
    if ((effectiveChanged and 0xE) == 0) {
        effectiveChanged = changed or if (composerAtPosition.O(small)) 4 else 2
    }
    if ((effectiveChanged and 0x70) == 0) {
        effectiveChanged = effectiveChanged or if (composerAtPosition.O(click)) 32 else 16
    }
    if ((effectiveChanged and 0x5B) != 18 || !composerAtPosition.r()) {
        ThemedSurface.ThemedContent(
            false,
            t0.c_2.b(
                composerAtPosition,
                -819894083,
                true
            ) { innerComposer: m0.i_2, innerChanged: Int ->
                if ((innerChanged and 0xB) != 2 || !innerComposer.r()) {
                    // The elevation is read from the current theme before the surface is built and
                    // applied to it unchanged.
                    val elevation = ThemeLocals.getCurrentElevation(innerComposer, 8).getElevation()
                    val surfaceColor = ThemeColors.getColor7()
                    val fillModifier = p0_2.n(
                        y0.f_2.i1,
                        0.0f,
                        1,
                        null
                    )
                    // remembered click handler, recreated when click changes
                    innerComposer.f(1157296644)
                    val clickChanged = innerComposer.O(click)
                    var onClick = innerComposer.g()
                    if (clickChanged || onClick == m0.i_2.a.a()) {
                        onClick = { click() }
                        innerComposer.G(onClick)
                    }
                    innerComposer.K()
                    i0.j_2.a(
                        w.h_2.e(
                            fillModifier,
                            false,
                            null,
                            null,
                            onClick as () -> Unit,
                            7,
                            null
                        ),
                        null,
                        surfaceColor,
                        0L,
                        null,
                        elevation,
                        t0.c_2.b(
                            innerComposer,
                            -819893887,
                            true
                        ) { innerInnerComposer: m0.i_2, innerInnerChanged: Int ->
                            if ((innerInnerChanged and 0xB) != 2 || !innerInnerComposer.r()) {
                                // A null label is shown as empty text.
                                var labelText = small.label
                                if (labelText == null) {
                                    labelText = ""
                                }

                                // This variant uses the caption style, where the other two use
                                // body. It also passes an extra j2.d_2 text argument, so its mask
                                // 32248 differs from theirs.
                                val typographyScale = TypographyDefaults.getTypographyScale()
                                l2_2.b(
                                    labelText,
                                    f0_2.j(
                                        y0.f_2.i1,
                                        k2.g_2.f(12),
                                        k2.g_2.f(16)
                                    ),
                                    s0_2.a.a(innerInnerComposer, 8).g(),
                                    0L,
                                    null,
                                    null,
                                    null,
                                    0L,
                                    null,
                                    j2.d_2.g(j2.d_2.b.a()),
                                    0L,
                                    0,
                                    false,
                                    0,
                                    null,
                                    typographyScale.getCaption(),
                                    innerInnerComposer,
                                    0,
                                    0,
                                    32248
                                )
                            } else {
                                innerInnerComposer.z()
                            }
                        } as (m0.i_2, Int) -> Unit,
                        innerComposer,
                        1572864,
                        26
                    )
                } else {
                    innerComposer.z()
                }
            } as (m0.i_2, Int) -> Unit,
            composerAtPosition,
            48,
            1
        )
    } else {
        composerAtPosition.z()
    }

    composerAtPosition.w()?.a({ nextComposer: m0.i_2, nextChanged: Int ->
        SmallSecondaryButton(
            small,
            click,
            nextComposer,
            changed or 1
        )
    })
}
