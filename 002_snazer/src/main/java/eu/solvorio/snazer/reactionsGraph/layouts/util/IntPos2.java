package eu.solvorio.snazer.reactionsGraph.layouts.util;

/**
 * An immutable point of the layout grid. Points are ordered by x, then by y.
 */
public class IntPos2 implements Comparable<IntPos2> {
	private final int x;
	private final int y;

	public IntPos2(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int compareTo(IntPos2 other) {
		if (x != other.x)
			return x < other.x ? -1 : 1;
		return y < other.y ? -1 : (y == other.y ? 0 : 1);
	}

	public boolean equals(Object o) {
		if (!(o instanceof IntPos2))
			return false;
		IntPos2 other = (IntPos2) o;
		return x == other.x && y == other.y;
	}

	public int hashCode() {
		return 31 * x + y;
	}
}
