/*
 * Stand-in for the work-manager library's worker: E does the work and gives its result.
 */
package androidx.work;

public abstract class Worker {
    public abstract Object E();
}
