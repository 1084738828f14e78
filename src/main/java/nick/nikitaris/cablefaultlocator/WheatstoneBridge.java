package nick.nikitaris.cablefaultlocator;

public class WheatstoneBridge {
	// # Constants
	public static final double PI = 3.141592654;

	// #Private Fields
	private double R1; // 1/2 resistance of non-faulty wire, measured from
						// faulty length
	private double R2; // 1/2 resistance of faulty wire, measured from faulty
						// length
	private double R3; // unknown resistance
	private double Rloop; // R3 normalized (rx=(R1•R3)/R2)
	private double Rv; // variable resistor
	private double Rextra; // extra resistance (from series cable or temperature
							// compensation)
	private double diam; // diameter of 1 wire
	private double p; // resistivity in μOhm•cm @ 20°C, copper=1.724
	private double Temp; // temperature of the cable in °C, currently not
							// implemented
	private int Mode; // mode of the bridge at the moment

	// #Constructors
	public WheatstoneBridge() {
		R1 = 500;
		R2 = 500;
		R3 = 100;
		// With the defaults, (500 * 100) / 500 gives 100.
		Rloop = (R1 * R3) / R2;
		Rextra = 0;
		Rv = 0;
		p = 1.74;
		Mode = 0;
		Temp = 20;
		diam = 0.4;
	}

	/**
	 * R2 is taken as rloop - r1. If rloop equals r1, the Rloop division is by zero and yields
	 * Infinity or NaN.
	 */
	public WheatstoneBridge(double r1, double rloop, double rv, double diam, double p, double temp) {
		this.R1 = r1;
		this.R2 = rloop - r1;
		this.R3 = rv;
		this.Rloop = (rv * r1) / (rloop - r1);
		Rextra = 0;
		Rv = 0;
		this.p = p;
		this.Temp = temp;
		this.diam = diam;
		this.Mode = 0;
	}

	// #Methods
	public void setMode(int mode) { // mode: 0=Rloop, 1=Rx linear, 2=Rv
	// linear
		if ((mode >= 0) && (mode < 3))
			this.Mode = mode;
	}

	public int getMode() {
		return this.Mode;
	}

	public void setRextra(double rextra) { // set the series L(eft) side
											// resistance
		this.Rextra = rextra;
	}

	public void setR(double r1, double r2, double r3) {
		this.R1 = r1;
		this.R2 = r2;
		this.R3 = r3;
	}

	public void setR1(double r1) {
		this.R1 = r1;
	}

	public void setR2(double r2) {
		this.R2 = r2;
	}

	public void setR3(double r3) {
		this.R3 = r3;
	}

	public void setRv(double rv) {
		this.Rv = rv;
	}

	public void setDiam(double Diam) {
		this.diam = Diam;
	}

	public void setp(double p) {
		this.p = p;
	}

	public double getRx() {
		switch (this.Mode) {
		case 0: // Rloop mode (3-wire)?
			// Rextra is doubled because the 3-wire loop passes through the series resistance
			// twice.
			return (getRloop() - (Rextra * 2.0)); // temp compensation&series
													// R needs 1 wire per
													// 2-wire mode
		case 1: // short circuit mode? (2-wire)
			// Modes 1 and 2 use the stored Rloop. getRloop recomputes it only in mode 0.
			return ((Rloop * R1 / (R1 + R2)) - Rextra); // temp
														// compensation&series
														// R needs 1 wire per
														// 2-wire mode
		case 2: // open circuit mode? (2-wire)
			return (((Rloop * R1 - Rv * R2) / (R1 + R2)) - Rextra);// temp
																	// compensation
																	// needs 1
																	// wire per
																	// 2-wire
																	// mode
		default:
			return 0.0;
		}
	}

	public double getLoopLength() {
		// Area pi*d²/4 mm² divided by p*0.01 Ω·mm²/m gives metres. For example, Rx=1, d=0.4 and
		// p=1.74 give 1*3.1416*25*0.16/1.74 ≈ 7.22 m.
		return ((getRx() * PI * 25.0 * diam * diam) / p);
	}

	public double getFaultDistance() {
		// In mode 0 the loop runs out and back, so the fault lies at half the loop length.
		return (Mode == 0 ? (getLoopLength() * 0.5) : getLoopLength()); // 3-wire
																					// or
																					// 2-wire
																					// mode
	}

	public double getRloop() {
		if (Mode == 0) { // Rloop mode (3-wire)?
			// Mode 0 recomputes and caches Rloop, so a later switch to modes 1 or 2 uses the last
			// value cached here.
			Rloop = (R3 * R1) / R2;
			return Rloop;
		} else
			return Rloop;
	}
}
