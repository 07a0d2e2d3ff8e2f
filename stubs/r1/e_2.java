// Stand-in for the consent SDK's form error (not served here); the stand-in passes none.
package r1;

public interface e_2 {
    /** The error code. */
    int a();

    /** The error message. */
    String b();
}
