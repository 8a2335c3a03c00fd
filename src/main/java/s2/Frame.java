/*
 * Immutable frame entry: a program counter and its symbol, compared by value.
 */
package s2;

public record Frame(long pc, String symbol) {
}
