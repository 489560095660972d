/*
 * Declares one custom permission name string constant in this app's package.
 */
package urun.focus;

public final class Manifest {
    public static final class permission
    {
        public static final String
                JPUSH_MESSAGE="urun.focus.permission.JPUSH_MESSAGE";
    }

}
