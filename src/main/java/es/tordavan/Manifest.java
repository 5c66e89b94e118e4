/*
 * Holds the app's custom cloud-to-device messaging permission name as a constant.
 */
package es.tordavan;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="es.tordavan.permission.C2D_MESSAGE";
    }
}
