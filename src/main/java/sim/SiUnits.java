/*
 * Converts between numbers and SI-prefixed text for a circuit simulator's settings and plots. The
 * formatters scale a double into the p to T range and append a prefix letter and an optional unit
 * letter. The parse methods strip a unit letter and one prefix letter, multiply by the matching
 * power of ten, and most fall back to 0 or leave a result field unset when the rest is not
 * numeric. The is* predicates repeat each parser's stripping so callers can test text before
 * parsing it. Other helpers compute statistics over Double lists, copy tagged sections of a
 * settings file into a SimulationSettings object, and fill Swing combo boxes with fixed option
 * lists picked by plot mode.
 */
package sim;

import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JComboBox;

import common.CadUtils;
import PCB.BoardUtils;
import PCB.PartLibraryIo;

public class SiUnits
{
  public String label="V0";
  public ArrayList values=new ArrayList();
  /**
   * Picks the prefix whose range holds the magnitude, divides by that power of ten, prints up to
   * four decimals and puts the sign back afterwards. Example: -0.0047 falls in [0.001, 1), becomes
   * 4.7 and returns "-4.7m"; 1234567 becomes 1.234567 and returns "1.2346M".
   */
  public static String formatWithPrefix(double q)
  {
    boolean neg=false;
    double q4=0;
    String scaleLabel="";
    String numberLabel="";
    if (q==0) return "0";
    if (q<0) neg=true;
    q=Math.abs(q);
    // values outside every prefixed range are printed unscaled
    q4=q;
    // Each range includes its lower bound and excludes its upper one, so exactly 1e-9 takes "n"
    // and prints "1n" rather than "1000p".
    if (q<1e-9&&q>=1e-12) {scaleLabel="p";q4=q/1e-12;}
    else
     if (q<1e-6&&q>=1e-9) {scaleLabel="n";q4=q/1e-9;}
     else
      if (q<0.001&&q>=1e-6) {scaleLabel="u";q4=q/1e-6;}
      else
       if (q<1&&q>=0.001) {scaleLabel="m";q4=q/0.001;}
       else
        if (q<1000&&q>=1) {scaleLabel="";q4=q;}
        else
         if (q<1e6&&q>=1000) {scaleLabel="k";q4=q/1000;}
         else
          if (q<1e9&&q>=1e6) { scaleLabel = "M"; q4 = q / 1e6; }
         else
          if (q<1e12&&q>=1e9) {scaleLabel="G";q4=q/1e9;}
         else
          if (q<1e15&&q>=1e12) {scaleLabel="T";q4=q/1e12;}
    // The pattern keeps at most four decimals, drops trailing zeros, has no grouping and uses the
    // default locale's decimal separator, so 2.0 prints "2" and a magnitude below 1e-12 rounds to
    // "0".
    DecimalFormat decFmt =
     new DecimalFormat("#.####");
    numberLabel=decFmt.format(q4);
    String result=numberLabel+scaleLabel;
    if (neg==true) result="-"+result;
    return result;
  }
  /**
   * Scans the list once, tracking the extremes and the sum of squares; RMS is the square root of
   * the mean square. Example: [3.0, -4.0] gives max 3, min -4, peakPeak 7 and rms sqrt(25/2) ≈
   * 3.536.
   */
  public static Range computeStats(ArrayList in)
  {
    Range r=new Range();
    double min,max,rms,sumsq,value;
    // The ±1e255 starting values lie far outside any sample value, so the first element replaces
    // both.
    min=1.0e255;max=-1.0e255;sumsq=0;int count=in.size();
    for (int i = 0; i < in.size(); i++)
    {
      // Each element must be a Double: a null element throws NullPointerException on unboxing, and
      // any other type throws ClassCastException.
      value=(Double) in.get(i);
      if (value >max) max=value;
      if (min >value) min=value;
      sumsq += value * value;
    }
    // For an empty list no Range field is set here, which avoids dividing by zero and storing the
    // starting values as results.
    if (count>0)
    {
      rms=Math.sqrt(sumsq/count);
      r.rms=rms;
      r.max=max;
      r.min=min;
      r.peakPeak=max-min;
    }
    return r;
  }
  /**
   * Cuts at the first uppercase M and appends MEG, dropping everything after that M, so "4.7M" and
   * "4.7Mohm" both become "4.7MEG". An M at index 0, or no M at all, returns the text unchanged; a
   * lowercase m is not matched.
   */
  public static String replaceMegWithMEG(String text)
  {
    String result;
    int i;
    i=text.indexOf("M");
    if (i>0)
    {
      result=text.substring(0,i);
      result=result+"MEG";
      return result;
    }
    return text;
  }

  /**
   * Folds case, drops a trailing Z and then H, and scales by a G, M or K suffix; "10kHz" becomes
   * "10KHZ", then "10K", and returns 10000. Because case is folded, m and M both scale by 1e6
   * here.
   */
  public static double parseValue(String text)
  {
    text=text.toUpperCase();
    // Z is removed before H so that a trailing Hz loses both letters.
    if (text.endsWith("Z"))
      text=text.substring(0,text.length()-1);
    if (text.endsWith("H"))
      text=text.substring(0,text.length()-1);
    // Only one multiplier letter is checked; when the remainder fails isNumber, the branch falls
    // through to the final return 0 instead of trying another form.
    if (text.endsWith("G"))
    {
      text=text.substring(0,text.length()-1);
      if (isNumber(text))
      {
        double r=Double.parseDouble(text);
        r = r * 1e9;
        return r;
      }
    }
    else if (text.endsWith("M"))
    {
      text=text.substring(0,text.length()-1);
      if (isNumber(text))
      {
        double r=(Double.parseDouble(text));
        r = r * 1e6;
        return r;
      }
    }
    else if (text.endsWith("K"))
    {
      text=text.substring(0,text.length()-1);
      if (isNumber(text))
      {
        double r=(Double.parseDouble(text));
        r = r * 1e3;
        return r;
      }
    }
    else if (isNumber(text))
    {
      double r=(Double.parseDouble(text));
      return r;
    }
    return 0;
  }
  /**
   * Lower-cases the text, then tries each suffix in independent if blocks, so a unit letter and a
   * prefix letter can both be peeled off. "5ns" loses s, "5n" fails isNumber, then it loses n and
   * returns 5e-9. After lower-casing, m means milli, so "2MS" returns 0.002. Text with no usable
   * form returns 0.
   */
  public static double parseSeconds(String text)
  {
    double k;
    text=text.toLowerCase();
    if (text.endsWith("s")||text.endsWith("S"))
    {
      text=text.substring(0,text.length()-1);
      if (isNumber(text))
      {
        k=Double.parseDouble(text);
        return k;
      }
    }
    if (text.endsWith("p")||text.endsWith("P"))
    {
      text=text.substring(0,text.length()-1);
      if (isNumber(text))
      {
        k=Double.parseDouble(text)*1e-12;
        return k;
      }
    }
    if (text.endsWith("n")||text.endsWith("N"))
    {
      text=text.substring(0,text.length()-1);
      if (isNumber(text))
      {
        k=Double.parseDouble(text)*1e-9;
        return k;
      }
    }
    if (text.endsWith("u")||text.endsWith("U"))
    {
      text=text.substring(0,text.length()-1);
      if (isNumber(text))
      {
        k=Double.parseDouble(text)*1e-6;
        return k;
      }
    }
    if (text.endsWith("m"))
    {
      text=text.substring(0,text.length()-1);
      if (isNumber(text))
      {
        k=Double.parseDouble(text)*1e-3;
        return k;
      }
    }
    if (isNumber(text))
    {
      k=Double.parseDouble(text); //seconds
      return k;
    }
    return 0;
  }
  /**
   * Splits text such as "0.5ms" into unit "ms" and scale 0.5. The two-letter suffixes are tested
   * before the bare s, so "ms" is not read as seconds. Matching is case-sensitive, and text with
   * none of these suffixes keeps the UnitScale's default unit.
   */
  public static UnitScale parseTimeUnit(String label)
  {
    double v=0;
    UnitScale r=new UnitScale();
    String text=label;
    if (label.endsWith("ns"))
    {
      r.unit="ns"; text=text.substring(0,text.length()-2);
    }
    else if (text.endsWith("us"))
    {
      r.unit="us"; text = text.substring(0, text.length() - 2);
    }
    else if (text.endsWith("ms"))
    {
      r.unit="ms"; text = text.substring(0, text.length() - 2);
    }
    else if (text.endsWith("s"))
    {
      r.unit="s"; text = text.substring(0, text.length() - 1);
    }
    // A number that fails to parse leaves scale at its UnitScale default, because the exception is
    // swallowed.
    try
    {
      v = Double.parseDouble(text);
      r.scale = v;
    } catch (Exception ex)
    {
    }
    return r;
  }
  /**
   * Reduces a value to its number plus prefix letter. Any uppercase M decides first and is
   * replaced, from its last occurrence on, by "MEG"; otherwise the first letter in the order p, n,
   * u, m, k, K, M, G, T found anywhere in the text ends the result. "100nF" gives "100n" and
   * "2.2M" gives "2.2MEG". With no prefix letter, the text is returned only if it is a plain
   * number, else "".
   */
  public static String trimPrefix(String s)
  {
    String text=s;
    String[] prefixes = new String[] { "p","n","u","m","k","K","M","G","T"};
    for (int i = 0; i < prefixes.length; i++)
    {
      String prefix=prefixes[i];
      // This test does not use the loop variable, so it decides on the first pass. The letter is
      // chosen by list order, not by position, so which letter wins when several appear depends on
      // that order.
      if (text.contains("M"))
      {
        String result=text.substring(0,text.lastIndexOf("M"))+"MEG";
        return result;
      }
      if (text.contains(prefix))
      {
        // lastIndexOf(prefix)+1 keeps the prefix letter itself and drops whatever follows it.
        String result = text.substring(0, text.lastIndexOf(prefix)+1);
        return result;
      }
    }
    if (isNumber(text))
    {
      return text;
    }
    return "";
  }
  /**
   * Cuts at the last H, or at the last h when there is no H, dropping that letter and anything
   * after it. It then applies the same prefix reduction as trimPrefix: "10uH" gives "10u" and
   * "1MH" gives "1MEG".
   */
  public static String trimHenryPrefix(String s)
  {
    String text=s;
    String[] prefixes = new String[] { "p","n","u","m","k","K","M","G","T"};
    if (text.contains("H"))
      text=text.substring(0,text.lastIndexOf("H"));
    else if (text.contains("h"))
      text = text.substring(0, text.lastIndexOf("h"));
    for (int i = 0; i < prefixes.length; i++)
    {
      String prefix=prefixes[i];
      if (text.contains("M"))
      {
        String result=text.substring(0,text.lastIndexOf("M"))+"MEG";
        return result;
      }
      if (text.contains(prefix))
      {
        String result = text.substring(0, text.lastIndexOf(prefix)+1);
        return result;
      }
    }
    if (isNumber(text))
    {
      return text;
    }
    return "";
  }
  /**
   * Same split as parseTimeUnit, for volts: "500mV" gives unit "mV" and scale 500. The two-letter
   * suffixes come before the bare V, and a failed parse leaves scale at the VoltageScale default.
   */
  public static VoltageScale parseVoltageSpec(String s)
  {
    double v;
    VoltageScale r = new VoltageScale();
    String text=s;
    if (text.endsWith("nV"))
    {
      r.unit="nV";
      text=text.substring(0,text.length()-2);
    }
    else if (text.endsWith("uV"))
    {
      r.unit="uV";
      text=text.substring(0,text.length()-2);
    }
    else if (text.endsWith("mV"))
    {
      r.unit="mV";
      text=text.substring(0,text.length()-2);
    }
    else if (text.endsWith("V"))
    {
      r.unit="V";
      text=text.substring(0,text.length()-1);
    }
    v=0;
    try
    {
      v=Double.parseDouble(text);
      r.scale=v;
    } catch (Exception ex)
    {
    }
    return r;
  }
  /**
   * Appends the unit after the prefix, so 0.0047 gives "4.7mV"; formatAmps and formatWatts below
   * do the same with A and W.
   */
  public static String formatVolts(double v)
  {
    String result=formatWithPrefix(v);
    result = result + "V";
    return result;
  }
  public static String formatAmps(double v)
  {
    String result=formatWithPrefix(v);
    result = result + "A";
    return result;
  }
  public static String formatWatts(double v)
  {
    String result=formatWithPrefix(v);
    result = result + "W";
    return result;
  }
  /**
   * Zero returns "0" early; any other value goes to CadUtils.formatDecimal with a second argument
   * of 2.
   */
  public static String formatNumber(double v)
  {
    String result="";
    if(v==0) return "0";
    result=CadUtils.formatDecimal(v,2);
    return result;
  }
  /**
   * Same as formatNumber with dB appended; zero gives "0dB".
   */
  public static String formatDecibels(double v)
  {
    String result="";
    if(v==0) return "0dB";
    result=CadUtils.formatDecimal(v,2);
    result=result+"dB";
    return result;
  }
  /**
   * Divides by the largest power of a thousand, up to 1e12, that the value reaches and adds k, M,
   * G or T, so 25000 goes to formatDecimal(25.0, 1) plus "k". There are no sub-unit prefixes, so
   * every value below 1000, negatives included, takes the first branch unscaled. From 1e15 up,
   * Double.toString is used, giving for example "2.0E15".
   */
  public static String formatMagnitude(double v)
  {
    if(v==0) return "0";
    String result="";
    if(v<1e3) result=CadUtils.formatDecimal(v,1);
    else if(v<1e6) result=CadUtils.formatDecimal(v/1e3,1)+"k";
    else if(v<1e9) result=CadUtils.formatDecimal(v/1e6,1)+"M";
    else if(v<1e12) result=CadUtils.formatDecimal(v/1e9,1)+"G";
    else if(v<1e15) result=CadUtils.formatDecimal(v/1e12,1)+"T";
    else result=Double.toString(v);
    return result;
  }
  /**
   * Accepts one small prefix (n/N, u/U or lowercase m) and scales by a large one (k/K or uppercase
   * M), with case telling milli from mega: "3.3m" gives 0.0033 and "2M" gives 2e6. There is no
   * isNumber guard, so a non-numeric remainder throws NumberFormatException to the caller.
   */
  public static double parseScaled(String s)
  {
    String s2=s;
    double scale=1;
    if (s2.endsWith("n")||s2.endsWith("N"))
    { s2=s2.substring(0,s.length()-1); scale=1e-9; }
    else if (s2.endsWith("u")||s2.endsWith("U"))
    {s2=s2.substring(0,s.length()-1); scale=1e-6; }
    else if (s2.endsWith("m"))
    { s2=s2.substring(0,s.length()-1); scale=0.001; }
    if (s2.endsWith("k")||s2.endsWith("K"))
    { s2=s2.substring(0,s.length()-1); scale=1e3; }
    else if (s2.endsWith("M"))
    { scale=1e6; s2=s2.substring(0,s.length()-1);}
    double q=scale*Double.parseDouble(s2);
    return q;
  }
  /**
   * Drops a leading + and a trailing V, then scales by at most one case-sensitive suffix among p,
   * n, u, m, k/K, M, G and T; "+3.3mV" becomes "3.3m" and returns 0.0033. Each branch returns 0
   * when its remainder does not parse. Without a suffix the whole text is parsed, so "" gives 0.
   * Anything Double.parseDouble accepts is taken.
   */
  public static double parseValueLenient(String text)
  {
    double r;
    if (text.startsWith("+")) text = text.substring(1);
    try
    {
      if (text.endsWith("V"))
        text = text.substring(0, text.length() - 1);
      if (text.endsWith("p"))
      {
        String temp = text.substring(0, text.length() - 1);
        try
        {
          r = Double.parseDouble(temp) * 1e-12;
          return r;
        } catch (Exception ex)
        {
        }
        return 0;
      }
      else if (text.endsWith("n"))
      {
        String temp = text.substring(0, text.length() - 1);
        try
        {
          r = Double.parseDouble(temp) * 1e-9;
          return r;
        } catch (Exception ex)
        {
        }
        return 0;
      }
      else if (text.endsWith("u"))
      {
        String temp = text.substring(0, text.length() - 1);
        try
        {
          r = Double.parseDouble(temp) * 1e-6;
          return r;
        } catch (Exception ex)
        {
        }
        return 0;
      }
      else if (text.endsWith("m"))
      {
        String temp = text.substring(0, text.length() - 1);
        try
        {
          r = Double.parseDouble(temp) * 1e-3;
          return r;
        } catch (Exception ex)
        {
        }
        return 0;
      }
      else if (text.endsWith("k") || text.endsWith("K"))
      {
        String temp = text.substring(0, text.length() - 1);
        try
        {
          r = Double.parseDouble(temp) * 1e3;
          return r;
        } catch (Exception ex)
        {
        }
        return 0;
      }
      else if (text.endsWith("M"))
      {
        String temp = text.substring(0, text.length() - 1);
        try
        {
          r = Double.parseDouble(temp) * 1e6;
          return r;
        } catch (Exception ex)
        {
        }
        return 0;
      }
      else if (text.endsWith("G"))
      {
        String temp = text.substring(0, text.length() - 1);
        try
        {
          r = Double.parseDouble(temp) * 1e9;
          return r;
        } catch (Exception ex)
        {
        }
        return 0;
      }      
      else if (text.endsWith("T"))
      {
        String temp = text.substring(0, text.length() - 1);
        try
        {
          r = Double.parseDouble(temp) * 1e12;
          return r;
        } catch (Exception ex)
        {
        }
        return 0;
      }      
      else
      {
        try
        {
          r = Double.parseDouble(text);
          return r;
        } catch (Exception ex)
        {
        }
        return 0;
      }
    }catch (Exception ex)
    {
    }
    return 0;
  }
  /**
   * Strips B before D because the text ends in "dB": "-3dB" becomes "-3" and returns -3.0. Text
   * that is not numeric after stripping returns 0.
   */
  public static double parseDecibel(String s)
  {
    double r;
    s=s.toUpperCase();
    if (s.startsWith("+")) s=s.substring(1);
    if (s.endsWith("B")) s = s.substring(0, s.length() - 1);
    if (s.endsWith("D")) s = s.substring(0, s.length() - 1);
    if (isNumber(s))
    {
      r = Double.parseDouble(s);
      return r;
    }
    return 0;
  }
  /**
   * Returns the number only if isNumber accepts it, including exponent forms such as "1e3";
   * otherwise returns 0.
   */
  public static double parsePlain(String s)
  {
    double r;
    s=s.toUpperCase();
    if (isNumber(s))
    {
      r = Double.parseDouble(s);
      return r;
    }
    return 0;
  }
  /**
   * Linear search that returns the first Plot whose plotName equals name ignoring case, or null
   * when none does. Every element must be a Plot.
   */
  public static Plot findByName(ArrayList in,String name)
  {
    for (int i=0;i<in.size();i++)
    {
      Plot plot=(Plot)in.get(i);
      if (plot.plotName.equalsIgnoreCase(name))
      {
        return plot;
      }
    }
    return null;
  }
  /**
   * Drops a trailing A, then at most one of p, n, u, m or k/K (case-sensitive, no M), and
   * multiplies: "250uA" gives 2.5e-4 and "-5mA" gives -0.005. Text that is not numeric after
   * stripping returns 0.
   */
  public static double parseCurrent(String text)
  {
    double v;
    double scale=1.0;
    String s=text;
    if (s.endsWith("A")) s=s.substring(0,s.length()-1);
    if (s.endsWith("p")) { scale=1e-12; s = s.substring(0, s.length() - 1); }
    else
      if (s.endsWith("n")) {scale=1e-9; s = s.substring(0, s.length() - 1); }
    else
        if (s.endsWith("u")) {scale=1e-6; s = s.substring(0, s.length() - 1); }
    else           if (s.endsWith("m")) {scale=0.001; s = s.substring(0, s.length() - 1); }
    else
           if (s.endsWith("k")||s.endsWith("K")) {scale=1e3; s = s.substring(0, s.length() - 1); }
    if (isNumber(s))
        {
      v = scale*Double.parseDouble(s);
      return v;
    }
    return 0;
  }
  /**
   * Same steps as parseCurrent, with W as the unit and M added as 1e6, so "1MW" from powerOptions
   * gives 1e6.
   */
  public static double parsePower(String text)
  {
    double v;
    double scale=1.0;
    String s=text;
    if (s.endsWith("W")) s=s.substring(0,s.length()-1);
    if (s.endsWith("p")) { scale=1e-12; s = s.substring(0, s.length() - 1); }
    else
      if (s.endsWith("n")) {scale=1e-9; s = s.substring(0, s.length() - 1); }
    else
        if (s.endsWith("u")) {scale=1e-6; s = s.substring(0, s.length() - 1); }
    else           if (s.endsWith("m")) {scale=0.001; s = s.substring(0, s.length() - 1); }
    else           if (s.endsWith("k")||s.endsWith("K")) {scale=1e3; s = s.substring(0, s.length() - 1); }
    else           if (s.endsWith("M")) {scale=1e6; s = s.substring(0, s.length() - 1); }
    if (isNumber(s))
        {
      v = scale*Double.parseDouble(s);
      return v;
    }
    return 0;
  }
  /**
   * Same steps as parseCurrent, with V as the unit; "1kV" gives 1000 and "500mV" gives 0.5.
   */
  public static double parseVoltage(String text)
  {
    double v;
    double scale=1.0;
    String s=text;
    if (s.endsWith("V")) s=s.substring(0,s.length()-1);
    if (s.endsWith("p")) { scale=1e-12; s = s.substring(0, s.length() - 1); }
    else
      if (s.endsWith("n")) {scale=1e-9; s = s.substring(0, s.length() - 1); }
    else
        if (s.endsWith("u")) {scale=1e-6; s = s.substring(0, s.length() - 1); }
    else           if (s.endsWith("m")) {scale=0.001; s = s.substring(0, s.length() - 1); }
    else           if (s.endsWith("k")||s.endsWith("K")) {scale=1e3; s = s.substring(0, s.length() - 1); }
    if (isNumber(s))
        {
      v = scale*Double.parseDouble(s);
      return v;
    }
    return 0;
  }
  /**
   * Loads the whole file, joins its lines under the simulation-settings tag, then reads one tagged
   * section per analysis and copies values into settings. A section that is absent leaves its
   * fields as they were. The first line of the dcOptionTag section fills currentParams, and the
   * first line of the transientOptionTag section fills diodeParams.
   */
  public static void parseProperties(SimulationSettings settings,String tableFileName)
  {
    String lines=BoardUtils.readFileText(tableFileName);
    lines = PartLibraryIo.joinLines(lines, SettingTags.simSettingTag);
    ArrayList tempLines;
    tempLines = CadUtils.readSection(lines, SettingTags.dcOptionTag);
    if(tempLines.size()>0) settings.currentParams=(String)tempLines.get(0);
    tempLines = CadUtils.readSection(lines, SettingTags.transientOptionTag);
    if(tempLines.size()>0) settings.diodeParams=(String)tempLines.get(0);
    tempLines = CadUtils.readSection(lines, "<Title>");
    if(tempLines.size()>0) settings.title=(String)tempLines.get(0);
    tempLines = CadUtils.readSection(lines, "<OP>");
    if (tempLines.size() > 0)
    {
      String scanLine=(String)tempLines.get(0);
      // Only the first line of the OP section is examined.
      if (scanLine.startsWith(AnalysisLabels.IS_OP_ON))
      {
        // The value is everything after the first colon, untrimmed. Boolean.parseBoolean yields
        // true only for "true" in any case, so a space before the value gives false. With no
        // colon, indexOf returns -1 and the whole line is parsed.
        settings.currentParamsEnabled = Boolean.parseBoolean(scanLine.substring(scanLine.indexOf(":") + 1));
      }
    }
    tempLines = CadUtils.readSection(lines, "<DC>");
    // Each line is tested against the labels in this order, and only the first label it starts
    // with is applied. A later line with the same label overwrites the earlier value, and lines
    // that match no label are ignored.
    for (int i = 0; i < tempLines.size(); i++)
    {
      String scanLine=(String)tempLines.get(i);
      if (scanLine.startsWith(AnalysisLabels.IS_DC_ON))
      {
          settings.diodeParamsEnabled=Boolean.parseBoolean(scanLine.substring(scanLine.indexOf(":") + 1));
      }
      else
      if (scanLine.startsWith(AnalysisLabels.DC_SWEEP_SOURCE))
      {
          settings.sourceName = scanLine.substring(scanLine.indexOf(":") + 1);
      }
      else
      if (scanLine.startsWith(AnalysisLabels.DC_SWEEP_START_VALUE))
      {
          settings.startValue = scanLine.substring(scanLine.indexOf(":") + 1);
      }
      else
      if (scanLine.startsWith(AnalysisLabels.DC_SWEEP_STOP_VALUE))
      {
          settings.iterationLimit = scanLine.substring(scanLine.indexOf(":") + 1);
      }
      else
      if (scanLine.startsWith(AnalysisLabels.DC_SWEEP_STEP_VALUE))
      {
          settings.stepCount = scanLine.substring(scanLine.indexOf(":") + 1);
      }
    }
    tempLines = CadUtils.readSection(lines, "<AC>");
    // Same label-prefix matching and untrimmed value text as the DC section, filling the AC
    // fields.
    for (int i = 0; i < tempLines.size(); i++)
    {
      String scanLine=(String)tempLines.get(i);
      if (scanLine.startsWith(AnalysisLabels.IS_AC_ON))
      {
        settings.frequencyEnabled=Boolean.parseBoolean(scanLine.substring(scanLine.indexOf(":") + 1));
      }
      else
      if (scanLine.startsWith(AnalysisLabels.AC_SWEEP_SOURCE))
      {
          settings.probeSource = scanLine.substring(scanLine.indexOf(":") + 1);
      }
      else
      if (scanLine.startsWith(AnalysisLabels.AC_START_FREQ))
      {
          settings.frequency = scanLine.substring(scanLine.indexOf(":") + 1);
      }
      else
      if (scanLine.startsWith(AnalysisLabels.AC_STOP_FREQ))
      {
          settings.maxFrequency = scanLine.substring(scanLine.indexOf(":") + 1);
      }
      else
      if (scanLine.startsWith(AnalysisLabels.AC_NO_OF_POINTS))
      {
          settings.pointCount = scanLine.substring(scanLine.indexOf(":") + 1);
      }
      else
      if (scanLine.startsWith(AnalysisLabels.AC_SWEEP_TYPE))
      {
          settings.defaultUnit = scanLine.substring(scanLine.indexOf(":") + 1);
      }
    }
    tempLines = CadUtils.readSection(lines, "<Transient>");
    // Same matching again, filling the transient enable flag and the start, stop and step times.
    for (int i = 0; i < tempLines.size(); i++)
    {
      String scanLine=(String)tempLines.get(i);
      if (scanLine.startsWith(AnalysisLabels.IS_TRAN_ON))
      {
        settings.transientEnabled=Boolean.parseBoolean(scanLine.substring(scanLine.indexOf(":") + 1));
      }
      else
      if (scanLine.startsWith(AnalysisLabels.TRAN_START_TIME))
      {
          settings.startTime = scanLine.substring(scanLine.indexOf(":") + 1);
      }
      else
      if (scanLine.startsWith(AnalysisLabels.TRAN_STOP_TIME))
      {
          settings.stopTime = scanLine.substring(scanLine.indexOf(":") + 1);
      }
      else
      if (scanLine.startsWith(AnalysisLabels.TRAN_STEP_TIME))
      {
          settings.timeStep = scanLine.substring(scanLine.indexOf(":") + 1);
      }
    }
  }
  /**
   * Only digits and dots are accepted, after one leading sign, and empty text is no number; text
   * containing E (after upper-casing) counts as a number when Double.parseDouble accepts it, so
   * exponent forms like 1.5e-3 pass.
   * The parse methods below rely on this check before calling Double.parseDouble.
   */
  public static boolean isNumber(String text)
  {
    String s=text;
    String num;
    int num2=0;
    s=s.toUpperCase();
    // One sign is removed for the check only; callers still pass the signed text to
    // Double.parseDouble, which accepts it.
    if (s.startsWith("-")||s.startsWith("+")) s=s.substring(1);
    // Once an E is present the character scan could not succeed, so the library parser decides:
    // "-1.5e3" becomes "1.5E3" and passes, while "E5" fails.
    if(s.contains("E"))
    {
      try { Double.parseDouble(s); return true; } catch (NumberFormatException ex) { return false; }
    }
    // Counts the characters that are a digit or a dot; "12a" counts 2 of 3 and fails, and an empty
    // string fails the num2>0 test.
    for (int h1=0;h1<s.length();h1++)
    {
      num=s.substring(h1,h1+1);
      if (num.equals(".")||num.equals("0")||num.equals("1")||num.equals("2")||num.equals("3")
                  ||num.equals("4")||num.equals("5")||num.equals("6")||num.equals("7")
                  ||num.equals("8")||num.equals("9"))
      {
        num2=num2+1;
      }
    }
    if(num2==s.length()&&num2>0) return true;
    return false;
  }
  /**
   * Mirrors parseValue's stripping (Z, then H, then one of G, M or K after folding case), so
   * "10kHz" passes here and parses to 10000 there.
   */
  public static boolean isFrequencyText(String text)
  {
    String textu = text.toUpperCase();
    if (textu.endsWith("Z")) textu = textu.substring(0, textu.length() - 1);
    if (textu.endsWith("H")) textu = textu.substring(0, textu.length() - 1);
    if (textu.endsWith("G")) textu = textu.substring(0, textu.length() - 1);
    else
      if (textu.endsWith("M")) textu = textu.substring(0, textu.length() - 1);
    else
      if (textu.endsWith("K")) textu = textu.substring(0, textu.length() - 1);
    if (isNumber(textu) == true) return true;
    return false;
  }
  /**
   * Mirrors parseDecibel: "+3dB" loses its sign, B and D, and passes.
   */
  public static boolean isDecibel(String text)
  {
    String textu = text.toUpperCase();
    if (textu.startsWith("-") || textu.startsWith("+")) textu = textu.substring(1);
    if (textu.endsWith("B")) textu = textu.substring(0, textu.length() - 1);
    if (textu.endsWith("D")) textu = textu.substring(0, textu.length() - 1);
    if (isNumber(textu) == true) return true;
    return false;
  }
  /**
   * Accepts signed decimals and exponent forms, as parsePlain does.
   */
  public static boolean isPlainNumber(String text)
  {
    String textu = text.toUpperCase();
    if (textu.startsWith("-") || textu.startsWith("+")) textu = textu.substring(1);
    if (isNumber(textu) == true) return true;
    return false;
  }
  /**
   * Repeats parseCurrent's stripping, so text that passes here parses there: "250uA" becomes "250"
   * and passes.
   */
  public static boolean isCurrent(String text)
  {
    String s=text;
    if (s.startsWith("-") || s.startsWith("+")) s=s.substring(1);
    if (s.endsWith("A")) s=s.substring(0,s.length()-1);
    if (s.endsWith("p")||s.endsWith("n")||s.endsWith("u")
                ||s.endsWith("m")||s.endsWith("k") || s.endsWith("K"))
    { s = s.substring(0, s.length() - 1);}
    if (isNumber(s) == true) return true;
    return false;
  }
  /**
   * Repeats parseVoltage's stripping, unit V first, then one prefix letter p, n, u, m or k/K.
   */
  public static boolean isVoltage(String text)
  {
    String s=text;
    if (s.startsWith("-") || s.startsWith("+")) s=s.substring(1);
    if (s.endsWith("V")) s=s.substring(0,s.length()-1);
    if (s.endsWith("p"))
      s = s.substring(0, s.length() - 1);
    else
      if (s.endsWith("n"))
        s = s.substring(0, s.length() - 1);
      else
        if (s.endsWith("u"))
          s = s.substring(0, s.length() - 1);
        else
          if (s.endsWith("m"))
            s = s.substring(0, s.length() - 1);
          else
            if (s.endsWith("k")||s.endsWith("K"))
              s = s.substring(0, s.length() - 1);
    if (isNumber(s) == true) return true;
    return false;
  }
  /**
   * Repeats parsePower's stripping, including uppercase M, so every powerOptions entry passes.
   */
  public static boolean isPower(String text)
  {
    String s=text;
    if (s.startsWith("-") || s.startsWith("+")) s=s.substring(1);
    if (s.endsWith("W")) s=s.substring(0,s.length()-1);
    if (s.endsWith("p"))
      s = s.substring(0, s.length() - 1);
    else
      if (s.endsWith("n"))
        s = s.substring(0, s.length() - 1);
      else
        if (s.endsWith("u"))
          s = s.substring(0, s.length() - 1);
        else
          if (s.endsWith("m"))
            s = s.substring(0, s.length() - 1);
          else
            if (s.endsWith("k")||s.endsWith("K"))
              s = s.substring(0, s.length() - 1);
            else
              if (s.endsWith("M"))
              s = s.substring(0, s.length() - 1);
    if (isNumber(s) == true) return true;
    return false;
  }
  /**
   * Lower-cases, drops a sign, then tests with the trailing s removed; if that fails, it also
   * removes one prefix letter k, m, u, n or p. "10us" becomes "10u", fails, then becomes "10" and
   * passes. Text with no prefix letter after the s step is judged by isNumber alone.
   */
  public static boolean isTime(String text)
  {
    String s=text;
    s=s.toLowerCase();
    if (s.startsWith("-") || s.startsWith("+")) s = s.substring(1);
    if (s.endsWith("s"))
    {
      s = s.substring(0, s.length() - 1);
      if (isNumber(s)) return true;
    }
      if ((s.endsWith("k") || s.endsWith("m") || s.endsWith("u") || s.endsWith("n") || s.endsWith("p")))
      {
        s = s.substring(0, s.length() - 1);
        if (isNumber(s)) return true;
      }
      else
        return isNumber(s);
    return false;
  }
  /**
   * Appends the time options to whatever the box already holds, then selects "1ms", which is one
   * of them.
   */
  public static void fillTimeCombo(JComboBox x)
  {
    ArrayList times = timeOptions();
    for (int i = 0; i < times.size(); i++)
    {
      x.addItem(times.get(i));
    }
    x.setSelectedItem("1ms");
  }
  /**
   * Builds a new list on each call, stepping 1-2-5 from 1ns to 5s in 30 entries. Every entry ends
   * in ns, us, ms or s, the suffixes parseTimeUnit splits off.
   */
  public static ArrayList timeOptions()
  {
    ArrayList times=new ArrayList();
    times.add("1ns");
    times.add("2ns");
    times.add("5ns");
    times.add("10ns");
    times.add("20ns");
    times.add("50ns");
    times.add("0.1us");
    times.add("0.2us");
    times.add("0.5us");
    times.add("1us");
    times.add("2us");
    times.add("5us");
    times.add("10us");
    times.add("20us");
    times.add("50us");
    times.add("0.1ms");
    times.add("0.2ms");
    times.add("0.5ms");
    times.add("1ms");
    times.add("2ms");
    times.add("5ms");
    times.add("10ms");
    times.add("20ms");
    times.add("50ms");
    times.add("0.1s");
    times.add("0.2s");
    times.add("0.5s");
    times.add("1s");
    times.add("2s");
    times.add("5s");
    return times;
  }
  /**
   * Builds a new list on each call, stepping 1-2-5 from 10nV to 1kV in 34 entries.
   */
  public static ArrayList voltageOptions()
  {
    ArrayList times = new ArrayList();
    times.add("10nV");
    times.add("20nV");
    times.add("50nV");
    times.add("100nV");
    times.add("200nV");
    times.add("500nV");
    times.add("1uV");
    times.add("2uV");
    times.add("5uV");
    times.add("10uV");
    times.add("20uV");
    times.add("50uV");
    times.add("100uV");
    times.add("200uV");
    times.add("500uV");
    times.add("1mV");
    times.add("2mV");
    times.add("5mV");
    times.add("10mV");
    times.add("20mV");
    times.add("50mV");
    times.add("100mV");
    times.add("200mV");
    times.add("500mV");
    times.add("1V");
    times.add("2V");
    times.add("5V");
    times.add("10V");
    times.add("20V");
    times.add("50V");
    times.add("100V");
    times.add("200V");
    times.add("500V");
    times.add("1kV");
    return times;
  }
  /**
   * Builds a new list on each call, stepping 1-2-5 from 10nW to 1MW in 43 entries; parsePower
   * reads each of them, including the M prefix.
   */
  public static ArrayList powerOptions()
  {
    ArrayList times = new ArrayList();
    times.add("10nW");
    times.add("20nW");
    times.add("50nW");
    times.add("100nW");
    times.add("200nW");
    times.add("500nW");
    times.add("1uW");
    times.add("2uW");
    times.add("5uW");
    times.add("10uW");
    times.add("20uW");
    times.add("50uW");
    times.add("100uW");
    times.add("200uW");
    times.add("500uW");
    times.add("1mW");
    times.add("2mW");
    times.add("5mW");
    times.add("10mW");
    times.add("20mW");
    times.add("50mW");
    times.add("100mW");
    times.add("200mW");
    times.add("500mW");
    times.add("1W");
    times.add("2W");
    times.add("5W");
    times.add("10W");
    times.add("20W");
    times.add("50W");
    times.add("100W");
    times.add("200W");
    times.add("500W");
    times.add("1kW");
    times.add("2kW");
    times.add("5kW");
    times.add("10kW");
    times.add("20kW");
    times.add("50kW");
    times.add("100kW");
    times.add("200kW");
    times.add("500kW");
    times.add("1MW");
    return times;
  }
  /**
   * Builds a new list on each call, stepping 1-2-5 from 10nA to 1kA in 34 entries; parseCurrent
   * reads each of them.
   */
  public static ArrayList currentOptions()
  {
    ArrayList times = new ArrayList();
    times.add("10nA");
    times.add("20nA");
    times.add("50nA");
    times.add("100nA");
    times.add("200nA");
    times.add("500nA");
    times.add("1uA");
    times.add("2uA");
    times.add("5uA");
    times.add("10uA");
    times.add("20uA");
    times.add("50uA");
    times.add("100uA");
    times.add("200uA");
    times.add("500uA");
    times.add("1mA");
    times.add("2mA");
    times.add("5mA");
    times.add("10mA");
    times.add("20mA");
    times.add("50mA");
    times.add("100mA");
    times.add("200mA");
    times.add("500mA");
    times.add("1A");
    times.add("2A");
    times.add("5A");
    times.add("10A");
    times.add("20A");
    times.add("50A");
    times.add("100A");
    times.add("200A");
    times.add("500A");
    times.add("1kA");
    return times;
  }
  /**
   * Ten steps from 0.05dB to 50dB, all in the form isDecibel accepts: "0.05dB" reduces to "0.05".
   */
  public static ArrayList gainOptions()
  {
    ArrayList times = new ArrayList();
    times.add("0.05dB");
    times.add("0.1dB");
    times.add("0.2dB");
    times.add("0.5dB");
    times.add("1dB");
    times.add("2dB");
    times.add("5dB");
    times.add("10dB");
    times.add("20dB");
    times.add("50dB");
    return times;
  }
  /**
   * Clears the box first, ignoring any exception from removeAllItems, then adds the gain options
   * in list order.
   */
  public static void fillGainCombo(JComboBox x)
  {
    try {x.removeAllItems();} catch(Exception ex) {}
    ArrayList temp = SiUnits.gainOptions();
    for (int i = 0; i < temp.size(); i++)
    {
      x.addItem(temp.get(i));
    }
  }
  /**
   * Clears the box the same way, then adds the voltage options in list order.
   */
  public static void fillVoltageCombo(JComboBox x)
  {
    try {x.removeAllItems();} catch(Exception ex) {}
    ArrayList content = SiUnits.voltageOptions();
    for (int i = 0; i < content.size(); i++)
    {
      x.addItem(content.get(i));
    }
  }
  /**
   * Chooses the list by p.mode: 0 gives voltages, and the POWER, CURRENT, PLAIN and DECIBEL modes
   * give the power, current, angle and gain lists. Because 0 is tested first, a ParamType constant
   * equal to 0 would get voltages. Any other mode leaves the box untouched, old items included.
   */
  public static void fillCombo(JComboBox x, Plot p)
  {
    if (p.mode == 0)
    {
      fillVoltageCombo(x);
    } 
    else if (p.mode == ParamType.POWER)
    {
      try {x.removeAllItems();} catch(Exception ex) {}
      ArrayList content = SiUnits.powerOptions();
      for (int i = 0; i < content.size(); i++)
      {
        x.addItem(content.get(i));
      }
    }
    else if (p.mode == ParamType.CURRENT)
    {
      try {x.removeAllItems();} catch(Exception ex) {}
      ArrayList content=SiUnits.currentOptions();
      for (int i = 0; i < content.size(); i++)
      {
        x.addItem(content.get(i));
      }
    }
    else if (p.mode == ParamType.PLAIN)
    {
      try {x.removeAllItems();} catch(Exception ex) {}
      ArrayList content = SiUnits.angleOptions();
      for (int i = 0; i < content.size(); i++)
      {
        x.addItem(content.get(i));
      }
    }
    else if (p.mode == ParamType.DECIBEL)
    {
      SiUnits.fillGainCombo(x);
    }
  }
  /**
   * Six unitless steps from 5 to 90, which fillCombo uses for the PLAIN mode.
   */
  public static ArrayList angleOptions()
  {
    ArrayList times = new ArrayList();
    times.add("5");
    times.add("10");
    times.add("15");
    times.add("30");
    times.add("45");
    times.add("90");
    return times;
  }
}
