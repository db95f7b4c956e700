/*
 * Edits the timing of a d_buffer or d_inverter model. The constructor sets defaults, then, for a
 * non-null model, adopts it as currentModel and pulls rise_delay, fall_delay and input_load out of
 * its symbol. buildModel picks the model type from currentModel.library, so the library set on the
 * caller's model decides which line is written.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;
import welriren.PartNames;

public final class  DigitalGatePanel   extends ParameterFormPanel

{
        private LibraryPartData currentModel =  new LibraryPartData();

        public DigitalGatePanel(LibraryPartData model)
          { super();
                rebuildRows();
                // buildFields runs before the model is read, so the parsed values override its
                // defaults.
                buildFields();

                if(model !=  null)
                  { currentModel =  model;
                        fields.get(0).setText(model.name);
                        // For the default buffer line ".MODEL n d_buffer(rise_delay=1ns
                        // fall_delay=1ns input_load=0.5E-12)\n" this gives five tokens, and the
                        // first key sits inside "d_buffer(rise_delay=1ns".
                        String[] paramValues =  model.symbol.split(" ");
                        String rise="", fall="", load="";

                        for(int  i = 0; i < paramValues.length; i++) {
                            if(!paramValues[i].contains("d_buffer")){
                                paramValues[i].contains("d_inverter");
                            }
                            // contains rather than startsWith lets a key joined to the "d_buffer("
                            // or "d_inverter(" prefix still match. The value runs to the end of
                            // the token, so "d_buffer(rise_delay=1ns" gives "1ns".
                            if(paramValues[i].contains("rise_delay=")){
                                    int start=paramValues[i].indexOf("rise_delay=")+"rise_delay=".length();
                                    rise=paramValues[i].substring(start);
                            } else if(paramValues[i].contains("fall_delay=")){
                                    int start=paramValues[i].indexOf("fall_delay=")+"fall_delay=".length();
                                    fall=paramValues[i].substring(start);
                            } else if(paramValues[i].contains("input_load=")){
                                    int start=paramValues[i].indexOf("input_load=")+"input_load=".length();
                                    // Drops the last two characters, the ")\n" that buildModel
                                    // appends. So "input_load=0.5E-12)\n" gives "0.5E-12".
                                    load=paramValues[i].substring(start,
                                    paramValues[i].length()-2);
                            }
                        }
                        // The model and its name are kept, with its buffer or inverter library,
                        // for any symbol. Only a symbol of more than two tokens fills the delays
                        // and load; a key missing from the line leaves its field empty.
                        if(paramValues.length >  2) {
                            fields.get(1).setText(rise);
                            fields.get(2).setText(fall);
                            fields.get(3).setText(load);
                        }
                  }
            }

        private void  buildFields()
           {
                 setBorder(BorderFactory.createRaisedBevelBorder());
                 showRows(3);
                 labels.get(0).setText("Model Name");
                 labels.get(1).setText("Rise delay");
             labels.get(2).setText("Fall delay");
             labels.get(3).setText("Input load");
              // At this point currentModel is the fresh object; the constructor then replaces this
              // text with the given model's name.
              fields.get(0).setText(currentModel.name);
                 fields.get(1).setText("1ns");
             fields.get(2).setText("1ns");
             fields.get(3).setText("0.5E-12");
          }

        public final LibraryPartData    buildModel()
          { 
              try
                {
                    if(currentModel ==  null)
                        currentModel =  new LibraryPartData();
                    currentModel.name =  fields.get(0).getText();
                    String text="";
                    // A library equal to neither type leaves text empty, so the symbol becomes "".
                    // A null library makes equals throw, and the catch returns null.
                    if(currentModel.library.equals(PartNames.bufferType)){
                        text=".MODEL " + currentModel.name + " d_buffer"
                        + "(rise_delay=" + fields.get(1).getText() +
                        " fall_delay=" + fields.get(2).getText() +
                        " input_load=" + fields.get(3).getText()
                            + ")\n";
                    }
                    else if(currentModel.library.equals(PartNames.inverterType)){
                        text=".MODEL " + currentModel.name + " d_inverter"
                        + "(rise_delay=" + fields.get(1).getText() +
                        " fall_delay=" + fields.get(2).getText() +
                        " input_load=" + fields.get(3).getText()
                            + ")\n";
                    }
                    // The same currentModel object is returned on every call, so earlier results
                    // see these updates.
                    currentModel.symbol =  text;
                    return currentModel;
                }
              catch(Exception e)
                { return  null; }
            }

    }
