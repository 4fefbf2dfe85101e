/*
 * Base for a crop-handle drag that controls one horizontal and one vertical Edge.
 * chooseActiveEdges uses the touch point to decide which of the two edges moves first. It stores
 * that order in a single EdgePair, which moveEdges later reads; subclasses implement handleDrag.
 */
package unnamed;

import android.graphics.Rect;

import com.leon.commons.cropper.Edge;

public abstract class CropEdgeHandler {

    private Edge horizontalEdge;
    private Edge verticalEdge;
    private EdgePair activeEdges;

    CropEdgeHandler (Edge horizontalEdge, Edge verticalEdge) {
        this.horizontalEdge = horizontalEdge;
        this.verticalEdge = verticalEdge;
        activeEdges = new EdgePair(this.horizontalEdge, this.verticalEdge);
    }

    /** Base implementation for moving edges. */
    public void moveEdges (float x,
                           float y,
                           Rect imageBounds,
                           float snapMargin)
    {
        final EdgePair activeEdges = getActiveEdges();
        final Edge edge1 = activeEdges.firstEdge;
        final Edge edge2 =  activeEdges.secondEdge;
        // Each non-null edge is adjusted from the same touch point, the first edge before the
        // second.
        if (edge1 != null) edge1.adjustCoordinate(x, y, imageBounds, snapMargin, 1);
        if (edge2 != null) edge2.adjustCoordinate(x, y, imageBounds, snapMargin, 1);

    }

    EdgePair getActiveEdges () {
        return activeEdges;
    }

    /**
     * Mutates and returns the same EdgePair on every call, so earlier references also see the new
     * order.
     */
    EdgePair chooseActiveEdges(float x, float y, float inverseAspectRatio) {
        if (computeCandidateAspect(x, y) > inverseAspectRatio) {
            activeEdges.firstEdge = verticalEdge;
            activeEdges.secondEdge = horizontalEdge;
        }
        else {
            activeEdges.firstEdge = horizontalEdge;
            activeEdges.secondEdge = verticalEdge;
        }
        return activeEdges;
    }

    /**
     * Compute candidate aspect ratio for the currently active edges, trying
     * to replace one pair and leaving the other pair untouched.
     */
    private float computeCandidateAspect(float x, float y) {
        // Only the handler's own edges take the touch coordinate; the other two keep their current
        // positions. For TOP/LEFT with x=50, y=100, RIGHT at 250 and BOTTOM at 400, the width is
        // 200 and the height is 300. That gives 0.667, which exceeds 0.5 and puts the vertical
        // edge first.
        float left = (verticalEdge == Edge.LEFT) ? x : Edge.LEFT.getCoordinate();
        float top = (horizontalEdge == Edge.TOP) ? y : Edge.TOP.getCoordinate();
        float right = (verticalEdge == Edge.RIGHT) ? x : Edge.RIGHT.getCoordinate();
        float bottom = (horizontalEdge == Edge.BOTTOM) ? y : Edge.BOTTOM.getCoordinate();
        return AspectRatioUtil.computeAspectRatio(left, top, right, bottom);
    }

    /**
     * Base implementation for handling a gesture drag.
     */
    public abstract void handleDrag(float x, float y, float snapMargin, Rect imageBounds, float outMinSize);
}
