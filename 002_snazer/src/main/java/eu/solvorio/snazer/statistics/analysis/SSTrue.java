package eu.solvorio.snazer.statistics.analysis;

/**
 * A check that is always TRUE.
 */
@DisplayName("No state set selected")
public class SSTrue extends StateSet {
	@Override
	public boolean check(State in) {
		// Accepts every state, so no state filtering takes place.
		return true;
	}

	@Override
	public String toString() {
		return "TRUE";
	}

	
}
