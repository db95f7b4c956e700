/*
 * Holds fixed display names for built-in library part types, plus five integer type codes. Every
 * field is public static and not final, so any code can read them or assign new values. Readers
 * always see the current value, not necessarily the one written here.
 */
package welriren;

/**
 * Built-in library part type names and type codes.
 */
public final class PartNames {
	/**
	 * Independent source, followed by the waveform kinds: SINE, DC, PULSE, EXP, PWL, FM, AM and
	 * the two noise types.
	 */
	public static String independentSourceType = "Independent source";
	public static String sineType = "SINE";
	public static String dcType = "DC";
	public static String pulseType = "PULSE";
	public static String expType = "EXP";
	public static String pwlType = "PWL";
	public static String fmType = "FM";
	public static String amType = "AM";
	public static String transientNoiseType = "TRANSIENT NOISE";
	public static String randomNoiseType = "RANDOM NOISE";
	/**
	 * The four controlled-source kinds, each named by its abbreviation.
	 */
	public static String vcvsType = "VCVS";
	public static String vccsType = "VCCS";
	public static String ccvsType = "CCVS";
	public static String cccsType = "CCCS";
	/**
	 * Behavioural blocks. The summer and multiplier names carry their input count (2, 3 or 4) as a
	 * suffix.
	 */
	public static String gainType = "GAIN";
	public static String summer2Inputs = "Summer_2Inputs";
	public static String summer3Inputs = "Summer_3Inputs";
	public static String summer4Inputs = "Summer_4Inputs";
	public static String multiplier2Inputs = "Multiplier_2Inputs";
	public static String multiplier3Inputs = "Multiplier_3Inputs";
	public static String multiplier4Inputs = "Multiplier_4Inputs";
	public static String dividerType = "Divider";
	public static String voltageLimiter = "V_Limiter";
	public static String currentLimiter = "I_Limiter";
	public static String zenerType = "Zener";
	public static String hysteresisType = "Hysteresis";
	public static String inductiveCoupling = "Inductive coupling";
	public static String integratorType = "Integrator";
	public static String differentiatorType = "Differentiator";
	public static String analogSwitch = "Analog switch";
	public static String sDomainType = "S-Domain";
	public static String slewRateType = "SlewRate";
	public static String magneticCore = "Magnetic_core";
	public static String vcoSine = "VCO(Sine)";
	public static String vcoSquare = "VCO(Square)";
	public static String vcoTriangle = "VCO(Triangle)";
	public static String oneShotType = "OneShot";
	public static String capacitorMeter = "CapacitorMeter";
	public static String inductorMeter = "InductorMeter";
	public static String memristorType = "Memristor";
	/**
	 * Logic gates. Each of AND, NAND, OR, NOR, XOR and XNOR has variants for 2, 3 and 4 inputs,
	 * named "<GATE>_<n>inputs".
	 */
	public static String and2Inputs = "AND_2inputs";
	public static String and3Inputs = "AND_3inputs";
	public static String and4Inputs = "AND_4inputs";
	public static String nand2Inputs = "NAND_2inputs";
	public static String nand3Inputs = "NAND_3inputs";
	public static String nand4Inputs = "NAND_4inputs";
	public static String or2Inputs = "OR_2inputs";
	public static String or3Inputs = "OR_3inputs";
	public static String or4Inputs = "OR_4inputs";
	public static String nor2Inputs = "NOR_2inputs";
	public static String nor3Inputs = "NOR_3inputs";
	public static String nor4Inputs = "NOR_4inputs";
	public static String xor2Inputs = "XOR_2inputs";
	public static String xor3Inputs = "XOR_3inputs";
	public static String xor4Inputs = "XOR_4inputs";
	public static String xnor2Inputs = "XNOR_2inputs";
	public static String xnor3Inputs = "XNOR_3inputs";
	public static String xnor4Inputs = "XNOR_4inputs";
	/**
	 * Single-input gates, with no input-count suffix.
	 */
	public static String inverterType = "Inverter";
	public static String bufferType = "Buffer";
	/**
	 * One-bit converters, whose names begin with "1bit_".
	 */
	public static String adc1Bit = "1bit_ADC";
	public static String dac1Bit = "1bit_DAC";

	/**
	 * The type codes hold the values 1 to 5, in the order their names are numbered.
	 */
	public static int typeCode1 = 1;
	public static int typeCode2 = 2;
	public static int typeCode3 = 3;
	public static int typeCode4 = 4;
	public static int typeCode5 = 5;
}
