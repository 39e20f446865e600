/*
 * Holds the app's custom permission name as a string constant.
 */
package dsd.interrogados;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "dsd.interrogados.permission.C2D_MESSAGE";
    }
}
