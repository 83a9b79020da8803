package eu.solvorio.snazer.reactionsGraph.layouts.util;

/**
 * A pair of values whose second value may be null (JUNG's Pair refuses nulls).
 */
public class Pair3<A, B> {
	private final A first;
	private final B second;

	public Pair3(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}
}
