/*
 * Generic function type that takes two arguments, each of its own type, and returns a result.
 */
package app.function;

public interface BinaryFunction<P1, P2, R> {
    R apply(P1 p1, P2 p2);
}
