/*
 * Builds the filled Cancel icon as an ImageVector the first time it is read and keeps it in a
 * file-level cache. The circle and the x are one path, so the fill rule decides which parts get
 * painted.
 */
package com.milenex.designsystem.icon

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Null until the first read; every later read returns this same ImageVector.
 */
private var cancelIcon: ImageVector? = null

/**
 * A filled circle with an x cut out of it, on a 24 by 24 grid. Stands in for the Cancel icon of
 * material-icons-extended, so `Icons.Default.Cancel` works with only the core icons.
 */
val Icons.Filled.Cancel: ImageVector
    get() = cancelIcon ?: ImageVector.Builder(
        name = "Filled.Cancel",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).apply {
        // Even-odd filling turns the x, which lies inside the circle, into a hole.
        path(fill = SolidColor(Color.Black), pathFillType = PathFillType.EvenOdd) {
            // Circle of radius 10 around (12, 12), drawn as two half arcs
            moveTo(2f, 12f)
            // Both arcs join (2, 12) and (22, 12), the two ends of a diameter, and sweep the same
            // way, so together they close the full circle.
            arcTo(10f, 10f, 0f, isMoreThanHalf = false, isPositiveArc = true, x1 = 22f, y1 = 12f)
            arcTo(10f, 10f, 0f, isMoreThanHalf = false, isPositiveArc = true, x1 = 2f, y1 = 12f)
            close()
            // An x of two bars about 2 units wide, reaching from 7 to 17 on both axes
            moveTo(8.4f, 7f)
            // Each arm ends in two corners 1.4 apart on each axis, such as (8.4, 7) and (7, 8.4).
            // They are about 1.98 apart, which gives the bar width.
            lineTo(12f, 10.6f)
            lineTo(15.6f, 7f)
            lineTo(17f, 8.4f)
            lineTo(13.4f, 12f)
            lineTo(17f, 15.6f)
            lineTo(15.6f, 17f)
            lineTo(12f, 13.4f)
            lineTo(8.4f, 17f)
            lineTo(7f, 15.6f)
            lineTo(10.6f, 12f)
            lineTo(7f, 8.4f)
            close()
        }
    }.build().also { cancelIcon = it }
