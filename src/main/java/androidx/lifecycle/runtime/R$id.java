/*
 * Exposes a single integer id resource constant under this package.
 */
package androidx.lifecycle.runtime;

public final class R$id {
    public static int view_tree_lifecycle_owner = 2131362644;
}
