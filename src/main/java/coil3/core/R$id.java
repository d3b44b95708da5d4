/*
 * Exposes a single integer id resource constant for this package.
 */
package coil3.core;

public final class R$id {
    public static int coil3_request_manager = 2131361982;
}
