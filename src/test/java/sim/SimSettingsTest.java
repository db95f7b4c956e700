package sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTextArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimSettingsTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Save and Exit writes SimSetting.txt; a second save replaces the block, and the project reloads it. */
  @Test
  public void savedSettingsReloadIntoTheProject() throws Exception
  {
    String dir = new File(tmp.getRoot(), "amp_sim").getPath();
    SimulationSettings settings = new SimulationSettings();
    EventQueue.invokeAndWait(() -> {
      for (String stop : new String[] {"5ms", "20ms"})
      {
        SimSettingsDialog dialog = new SimSettingsDialog(null, true, settings, dir);
        dialog.tranEnableBox.setSelected(true);
        dialog.opEnableBox.setSelected(false);
        dialog.tranStopField.setText(stop);
        dialog.acSweepTypeBox.setSelectedItem("Linear");
        dialog.firstParamFields[0].setText("2pA");
        dialog.saveAndExit(null);
      }
    });
    SimulationSettings loaded = new SimulationSettings();
    SiUnits.parseProperties(loaded, dir + "\\SimSetting.txt");
    assertTrue(loaded.transientEnabled);
    assertFalse("the OP box", loaded.currentParamsEnabled);
    assertEquals("20ms", loaded.stopTime);
    assertEquals(AnalysisLabels.SWEEP, loaded.defaultUnit);
    assertEquals("2pA,1.0e-12,100,50,0.001,1mV", loaded.currentParams);
    assertEquals(settings.diodeParams, loaded.diodeParams);
  }

  /** An option field left empty at the end of its row is stored, and the other options reload too. */
  @Test
  public void emptyLastOptionKeepsTheStoredOptions() throws Exception
  {
    String dir = new File(tmp.getRoot(), "amp_sim").getPath();
    SimulationSettings settings = new SimulationSettings();
    EventQueue.invokeAndWait(() -> {
      SimSettingsDialog dialog = new SimSettingsDialog(null, true, settings, dir);
      dialog.firstParamFields[0].setText("2pA");
      dialog.firstParamFields[5].setText("");
      dialog.saveAndExit(null);
      SimulationSettings loaded = new SimulationSettings();
      SiUnits.parseProperties(loaded, dir + "\\SimSetting.txt");
      SimSettingsDialog again = new SimSettingsDialog(null, true, loaded, dir);
      assertEquals("2pA", again.firstParamFields[0].getText());
      assertEquals("", again.firstParamFields[5].getText());
      again.dispose();
    });
  }

  /** Edit spice model on a DAC bridge: each value of the stored model lands in its own key's field. */
  @Test
  public void dacBridgeModelKeepsEachValueUnderItsKey() throws Exception
  {
    welriren.LibraryPartData model = new welriren.LibraryPartData();
    model.name = "DAC1";
    model.symbol = ".MODEL DAC1 DAC_BRIDGE(OUT_HIGH=5 OUT_LOW=0.1 OUT_UNDEF=2.2 INPUT_LOAD=5E-12 T_RISE=50NS T_FALL=20NS)";
    String symbol = editModel(welriren.PartNames.dac1Bit, model);
    assertTrue(symbol, symbol.contains("OUT_LOW=0.1 OUT_HIGH=5.0 "));
  }

  /** Edit spice model on a sine source whose last value is empty: the editor opens and OK returns the model. */
  @Test
  public void sineSourceWithEmptyLastValueOpens() throws Exception
  {
    welriren.LibraryPartData model = new welriren.LibraryPartData();
    model.name = "1V/1KHZ";
    model.symbol = "0,1,1k,0,";
    assertEquals("0,1,1k,0,", editModel(welriren.PartNames.sineType, model));
  }

  /** Fields filled as labelled give a switch that conducts above the ON voltage. */
  @Test
  public void switchFieldsFollowTheirLabels() throws Exception
  {
    welriren.LibraryPartData model = new welriren.LibraryPartData();
    model.symbol = "";
    String symbol = editModel(welriren.PartNames.analogSwitch, model, "S1", "5", "0", "1E9", "0.01");
    assertTrue(symbol, symbol.contains("cntl_off=0.0 cntl_on=5.0 r_off=1.0E9 r_on=0.01 "));
  }

  /** A new buffer or gate model with an empty symbol still gets its model line and keeps its name. */
  @Test
  public void emptyDigitalModelsGetTheirLine() throws Exception
  {
    String[][] kinds = {{welriren.PartNames.bufferType, welriren.PartNames.bufferType, " d_buffer("},
        {"", welriren.PartNames.and2Inputs, " d_and("}};
    for (String[] kind : kinds)
    {
      welriren.LibraryPartData model = new welriren.LibraryPartData();
      model.name = "G1";
      model.library = kind[1];
      model.symbol = "";
      String symbol = editModel(kind[0], model);
      assertTrue(symbol, symbol.startsWith(".MODEL G1" + kind[2]));
    }
  }

  /** Opens the part edit dialog as Edit spice model does, types the texts into its fields, presses OK and returns the model's symbol. */
  private static String editModel(String subType, welriren.LibraryPartData model, String... texts) throws Exception
  {
    welriren.PartEntry part = new welriren.PartEntry();
    part.subType = subType;
    ArrayList models = new ArrayList();
    EventQueue.invokeAndWait(() -> {
      PartEditDialog dialog = new PartEditDialog(null, true, model, part, models);
      for (int i = 0; i < texts.length; i++)
        ((ParameterFormPanel) dialog.editorPanel).fields.get(i).setText(texts[i]);
      for (java.awt.Component c : dialog.getContentPane().getComponents())
        if (c instanceof javax.swing.JButton && "OK".equals(((javax.swing.JButton) c).getText()))
          ((javax.swing.JButton) c).doClick();
    });
    assertEquals(1, models.size());
    return ((welriren.LibraryPartData) models.get(0)).symbol;
  }

  /** Results viewer: a row with a value that is no number keeps every trace as long as the time list. */
  @Test
  public void badResultRowKeepsTracesAsLongAsTime() throws Exception
  {
    File csv = tmp.newFile("Tran.out");
    Files.write(csv.toPath(), "TIME,{V(OUT)-V(0)}\n0,0\n0.001,1\n0.002,x\n".getBytes());
    EventQueue.invokeAndWait(() -> {
      SimulationFrame frame = new SimulationFrame(new SimulationSettings(), tmp.getRoot().getPath(), new JTextArea());
      frame.loadTransient(csv.getPath());
      SimulationPanel panel = frame.transientPanel;
      assertEquals(panel.plot.times.size(), ((Plot) panel.plot.traces.get(0)).xData.size());
      frame.dispose();
    });
  }

  /** Results viewer: CSV columns become named traces, and the saved view comes back on the next load. */
  @Test
  public void viewerSettingsComeBackOnReload() throws Exception
  {
    File csv = tmp.newFile("Tran.out");
    Files.write(csv.toPath(), "TIME,{V(OUT)-V(0)}\n0,0\n0.001,1\n0.002,2\n".getBytes());
    String dir = new File(tmp.getRoot(), "amp_sim").getPath();
    EventQueue.invokeAndWait(() -> {
      for (int run = 0; run < 2; run++)
      {
        SimulationSettings settings = new SimulationSettings();
        settings.probes.add("Out,{V(OUT)-V(0)}");
        SimulationFrame frame = new SimulationFrame(settings, dir, new JTextArea());
        frame.loadTransient(csv.getPath());
        SimulationPanel panel = frame.transientPanel;
        Plot out = SiUnits.findByName(panel.plot.traces, "Out");
        assertEquals(Arrays.asList(0.0, 1.0, 2.0), out.xData);
        if (run == 0)
        {
          panel.timeCombo.setSelectedItem("2ms");
          panel.timeDivField.setText("1ms");
          frame.saveSettings();
        }
        else
        {
          frame.loadSettings(settings, dir);
          assertEquals("2ms", panel.timeCombo.getSelectedItem());
          assertEquals("2ms", panel.plot.timeBase);
          assertEquals("1ms", panel.timeDivField.getText());
        }
        frame.dispose();
      }
    });
  }

  /** The unit rules the fields and axes rest on: time per division, SPICE suffixes, statistics. */
  @Test
  public void unitTextParsesAndFormats()
  {
    UnitScale div = SiUnits.parseTimeUnit("10us");
    assertEquals(10.0, div.scale, 0);
    assertEquals("us", div.unit);
    assertEquals(0.01, SiUnits.parseSeconds("10ms"), 1e-15);
    assertEquals(2500, SiUnits.parseValue("2.5kHz"), 1e-9);
    assertEquals(1e-7, SiUnits.parseValueLenient("100n"), 1e-20);
    assertEquals("4.7MEG", SiUnits.replaceMegWithMEG("4.7M"));
    assertEquals("-2m", SiUnits.formatWithPrefix(-0.002));
    Range r = SiUnits.computeStats(new ArrayList<>(Arrays.asList(3.0, -4.0)));
    assertEquals(7.0, r.peakPeak, 0);
    assertEquals(Math.sqrt(12.5), r.rms, 1e-12);
  }
}
