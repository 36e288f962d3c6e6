/*
 * Holds an ordered list of child vector nodes and draws them under one shared transform matrix and
 * an optional clip path. It also tracks whether all children agree on a single solid tint color.
 * Drawing rebuilds the matrix and clip path only when their dirty flags are set, then saves the
 * canvas, applies both, draws each child in order and restores. Children are attached through
 * insertAt, which hooks each one to a listener that re-checks the tint and forwards the change to
 * this group's own invalidateListener, so changes bubble up the tree. Once a child breaks tint
 * agreement, tinting stays off for the group.
 */
package app.vector

import app.draw.DrawScope
import app.graphics.ClipOp
import app.graphics.Color
import app.graphics.Matrix
import app.graphics.Path
import app.graphics.SolidColor
import app.platform.createPath
import dragselect.identityMatrix
import dragselect.setIdentity
import dragselect.translateMatrix
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * A group which enables transformations of a number of children.
 */
internal class VectorGroup : VectorNode() {
    /**
     * The pivot is added before the rotation and scaling step and subtracted after it when the
     * matrix is built in draw.
     */
    private var pivotX: Float = 0.0f

    private var pivotY: Float = 0.0f

    private var scaleX: Float = 1.0f

    private var scaleY: Float = 1.0f

    private var rotation: Float = 0.0f

    private var translationX: Float = 0.0f

    private var translationY: Float = 0.0f

    /**
     * Shared tint taken from the children; it is Unspecified until a solid color is seen, and
     * again once the children disagree.
     */
    var tint = Color.Unspecified

    /**
     * Path commands for the clip; an empty list means no clipping is applied.
     */
    private var clipPathData: List<PathNode> = emptyList()

    var name: String = ""

    override var invalidateListener: ((VectorNode) -> Unit)? = null

    private val children = mutableListOf<VectorNode>()

    /**
     * Allocated on the first draw, then reset to identity in place on later rebuilds so no new
     * array is created each time.
     */
    private var matrix: FloatArray? = null
    private var matrixDirty = true

    private var clipPathDirty = true
    private var cachedClipPath: Path? = null

    private var isTintable: Boolean = true

    /**
     * Installed on each inserted child, so a change in that child first updates this group's tint
     * and then notifies whatever listens to this group.
     */
    private val childChangedListener: (VectorNode) -> Unit = {
        updateTintFromChild(it)
        invalidateListener?.invoke(it)
    }

    override fun draw(
        drawScope: DrawScope
    ) {
        if (matrixDirty) {
            var groupMatrix = matrix
            if (groupMatrix == null) {
                groupMatrix = identityMatrix()
                matrix = groupMatrix
            } else {
                setIdentity(groupMatrix)
            }

            // The translation and the pivot are applied here, and the pivot is applied again with
            // the opposite sign after the rotation and scaling, which brackets that step with the
            // pivot offset.
            translateMatrix(groupMatrix, translationX + pivotX, translationY + pivotY)

            // Rotate about the z axis, then scale the x and y columns
            val radians = rotation * PI / 180.0
            val cosine = cos(radians).toFloat()
            val sine = sin(radians).toFloat()
            // Each column's x and y rows are mixed by the angle and then scaled; at rotation 90,
            // cosine is 0 and sine is 1, so x becomes y times scaleX and y becomes minus x times
            // scaleY.
            for (column in 0 until 4) {
                val x = groupMatrix[column]
                val y = groupMatrix[column + 4]
                groupMatrix[column] = (sine * y + cosine * x) * scaleX
                groupMatrix[column + 4] = (y * cosine + x * -sine) * scaleY
                groupMatrix[column + 8] *= 1.0f
            }

            // Apply pivot offset
            translateMatrix(groupMatrix, -pivotX, -pivotY)

            matrixDirty = false
        }

        if (clipPathDirty) {
            if (clipPathData.isNotEmpty()) {
                // The Path object is created once and refilled from clipPathData on each later
                // rebuild.
                val path = cachedClipPath ?: createPath().also { cachedClipPath = it }
                VectorBrushes.applyTo(clipPathData, path)
            }
            clipPathDirty = false
        }

        val drawContext = drawScope.drawContext
        val previousDrawSize = drawContext.size
        // Saving before the transform and clip, and restoring after the children, keeps this
        // group's matrix and clip from affecting anything drawn after it.
        drawContext.canvas.save()
        matrix?.let {
            drawContext.transform.transform(Matrix(it))
        }
        val clipPath = cachedClipPath
        if (clipPathData.isNotEmpty() && clipPath != null) {
            drawContext.transform.clipPath(clipPath, ClipOp.Intersect)
        }
        for (i in children.indices) {
            children[i].draw(drawScope)
        }
        drawContext.canvas.restore()
        // Puts back the draw size read before the children drew, in case a child changed it.
        drawContext.size = previousDrawSize
    }

    /**
     * An index inside the list replaces the child already there; any index at or past the end
     * appends instead.
     */
    fun insertAt(index: Int, instance: VectorNode) {
        if (index < children.size) {
            children[index] = instance
        } else {
            children.add(instance)
        }
        updateTintFromChild(instance)
        instance.invalidateListener = childChangedListener
        invalidate()
    }

    /**
     * Records [groupTint] as the shared tint of this group; a tint that differs in red, green or
     * blue from the recorded one clears it and disables tinting for the group.
     */
    private fun updateTint(groupTint: Color) {
        if (!isTintable) {
            return
        }

        if (groupTint != Color.Unspecified) {
            if (tint == Color.Unspecified) {
                tint = groupTint
            } else {
                // Alpha is not compared, so half-transparent red and opaque red keep the group
                // tintable, while a red fill followed by a blue stroke clears the tint.
                if (tint.red != groupTint.red || tint.green != groupTint.green || tint.blue != groupTint.blue) {
                    isTintable = false
                    tint = Color.Unspecified
                }
            }
        }
    }

    private fun updateTintFromChild(child: VectorNode) {
        if (child is VectorPath) {
            val fill = child.fill
            if (isTintable && fill != null) {
                // Any fill brush other than SolidColor cannot be a single tint, so it turns
                // tinting off for the group.
                if (fill is SolidColor) {
                    updateTint(fill.value)
                } else {
                    isTintable = false
                    tint = Color.Unspecified
                }
            }

            val stroke = child.stroke
            if (isTintable && stroke != null) {
                if (stroke is SolidColor) {
                    updateTint(stroke.value)
                } else {
                    isTintable = false
                    tint = Color.Unspecified
                }
            }
        } else if (child is VectorGroup) {
            // A child group that has already lost tintability makes this group lose it as well.
            if (child.isTintable && isTintable) {
                updateTint(child.tint)
            } else {
                isTintable = false
                tint = Color.Unspecified
            }
        }
    }

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("VGroup: ").append(name)
        for (i in children.indices) {
            val child = children[i]
            // Each child's text is prefixed with a tab and followed by a newline.
            builder.append("\t").append(child.toString()).append("\n")
        }
        return builder.toString()
    }
}
