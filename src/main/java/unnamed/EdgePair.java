package unnamed;

import com.leon.commons.cropper.Edge;

/** Holds a pair of {@link Edge} instances. */
public class EdgePair {

    /**
     * Public and mutable, because CropEdgeHandler reorders these in place.
     */
    public Edge firstEdge;
    public Edge secondEdge;

    public EdgePair (Edge firstEdge, Edge secondEdge) {
        this.firstEdge = firstEdge;
        this.secondEdge = secondEdge;
    }
}
