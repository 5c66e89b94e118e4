package es.tordavan.pojos;

/**
 * Point-in-polygon test over vertex arrays stored by reference. ps must not exceed the length of
 * either array.
 */
public class GeoPolygon {

	private double polyX[];
	private double polyY[];
	private int polySides;

    /**
     *
     * @param px array de ejes X
     * @param py array de ejes Y
     * @param ps number of sides in the polygon
     */
    public GeoPolygon(double px[], double py[], int ps) {
        polyX = px;
        polyY = py;
        polySides = ps;
    }

	/**
	 * Funci√≥n para determinar si un punto esta en el interior de un area (poligono)
	 *
	 * @param x number of the x coord of the point
	 * @param y number of the y coord of the point
	 * @return true (is contain), or false (is not contain)
	 */
	public boolean contains(double x, double y){
		int i, j;
		boolean c = false;
		// j trails i, starting at the last vertex, so the closing edge from the last vertex to the
		// first is also tested.
		for (i = 0, j = polySides -1; i < polySides; j = i++) {
			// The half-open test counts a vertex lying exactly at y only once. It also guarantees
			// polyY[j] differs from polyY[i], so the division never divides by zero.
			if ((  (polyY[i]< y) && (polyY[j]>=y)
					||   (polyY[j]< y) && (polyY[i]>=y)
			) && (polyX[i]+ (y- polyY[i])/(polyY[j]- polyY[i])*(polyX[j]- polyX[i])< x)) {
				// Each edge crossing left of x flips the result, following the even-odd rule.
				// Example: for the square (0,0),(2,0),(2,2),(0,2) and the point (1,1), only the
				// edge at x=0 lies left of the point. That is one crossing, so the point is
				// inside.
				c = !c;
			}
		}
		return c;
	}

	@Override
	public String toString() {

		String datosGeoPolygon = "\n\n******"
				+ " GeoPolygon **********************************\n"
				+ "**************************************************";

		return datosGeoPolygon;
	}

}
