package eu.solvorio.snazer.statistics.analysis;

/**
 * Thrown when the user's input for an analyser or a state set is missing or wrong. The message
 * is shown to the user.
 */
public class InputException extends Exception {

	private static final long serialVersionUID = 1L;

	public InputException(String message) {
		super(message);
	}
}
