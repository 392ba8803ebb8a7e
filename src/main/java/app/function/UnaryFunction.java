/*
 * Generic single-argument function type that maps a P1 value to an R result.
 */
package app.function;

public interface UnaryFunction<P1, R> {
    R apply(P1 p1);
}
