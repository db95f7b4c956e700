package sim;

//---Scale factor and its unit.
public final class UnitScale {
	/**
	 * Until a caller sets them, the defaults are a scale of 0.5 in "ms".
	 */
	public double scale = 0.5;
	public String unit = "ms";
	public UnitScale() {
	}
	
}
