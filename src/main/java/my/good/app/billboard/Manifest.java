/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package my.good.app.billboard;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="my.good.app.billboard.permission.C2D_MESSAGE";
    }
}
