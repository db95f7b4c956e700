/*
 * Edits an ASWITCH model line holding control voltages and on/off resistances. buildFields sets
 * defaults for five rows and hides a sixth field. buildModel converts rows 1 to 4 through SiUnits
 * and writes ".MODEL <name> ASWITCH(cntl_off=... cntl_on=... r_off=... r_on=... log=true)".
 * fromModel reads such a line back by key and, on success, makes the caller's model the one
 * buildModel writes into.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

// default switch model
public final class  SwitchModelPanel   extends ParameterFormPanel

{
        /**
         * Holds the model this panel edits. buildModel writes into it in place, and fromModel
         * replaces it with the caller's object, so later edits land on that object.
         */
        private LibraryPartData currentModel = new LibraryPartData();

        public SwitchModelPanel()
          { super();
                new JComboBox<>();
                rebuildRows();
                buildFields();
          }

        public SwitchModelPanel(LibraryPartData model)
          { super();
                  new JComboBox<>();
                  rebuildRows();
                  buildFields();
                  // Runs after buildFields so parsed values replace the defaults; a null model
                  // keeps them.
                  fromModel(model);
            }

        // create fields for parameters
        private void  buildFields()
           {
                 setBorder(BorderFactory.createRaisedBevelBorder());
                 showRows(4);
                 labels.get(0).setText("Model Name");
                 labels.get(1).setText("ON voltage");
                 labels.get(2).setText("OFF voltage");
                 labels.get(3).setText("R at OFF");
                 labels.get(4).setText("R at ON");
                 fields.get(0).setText("switch_5A");
                 fields.get(1).setText("5");
                 fields.get(2).setText("0");
                 fields.get(3).setText("1E9");
                 fields.get(4).setText("0.01");
                 // Field 5 is hidden, and neither buildModel nor fromModel touches it.
                 fields.get(5).setVisible(false);
            }

        // builds the ASWITCH model line from the field values
        public final LibraryPartData    buildModel()
          { 
              try
                {
                    // A failing conversion in parseVoltage or parseScaled throws into the catch,
                    // which returns null, after the name has already been written to currentModel.
                    currentModel.name  =  fields.get(0).getText();
                    // Field 1 feeds cntl_on and field 2 feeds cntl_off, the same key-to-field
                    // mapping fromModel uses, so a saved line reloads into the same fields.
                    currentModel.symbol  =  ".MODEL " + currentModel.name
                        + " ASWITCH" + "(cntl_off=" +
                        SiUnits.parseVoltage(fields.get(2).getText())+
                        " cntl_on=" + SiUnits.parseVoltage(fields.get(1).getText())+
                        " r_off=" + SiUnits.parseScaled(fields.get(3).getText()) +
                        " r_on=" + SiUnits.parseScaled(fields.get(4).getText())+
                        " log=true)"
                        ;
                    // The same object is returned on each call, so a caller holding an earlier
                    // result sees these changes.
                    return currentModel;
                }
              catch(Exception e)
                { return  null; }
            }


        private void  fromModel(LibraryPartData modelData)
          {
              if(modelData !=  null)
                { int start =  0, end =  0;
                    String upper_model =  modelData.symbol.toUpperCase();
                    String startStr = "ASWITCH(";
                    // The key is searched in upper case and must lie past position 0, as it does
                    // after ".MODEL <name> ". The list itself is cut from the original symbol at
                    // the same offset.
                    if((start =  upper_model.indexOf(startStr)) >  0)
                      { String remains =  modelData.symbol.substring(start+startStr.length());
                            // A list closed right after "ASWITCH(" gives end 0, and nothing loads.
                            if((end =  remains.indexOf(")")) >  0)
                              { String   params =  remains.substring(0, end);
                                    String[]  paramValues =  params.split(" ");
                                    // buildModel writes exactly five tokens (cntl_off, cntl_on,
                                    // r_off, r_on, log). Any other count, including one from
                                    // doubled spaces, is ignored.
                                    if(paramValues.length ==  5)
                                      {
                                          // Tokens are lowercased and matched by key in any order;
                                          // log=true matches no key and is skipped. The values are
                                          // the text buildModel wrote after conversion, so a
                                          // reload shows the converted text rather than what was
                                          // typed.
                                          for(int  i =  0; i < paramValues.length; i++)
                                            { String  param =  paramValues[i].toLowerCase();
                                            if(param.startsWith("cntl_off="))
                                            fields.get(2).setText(param.substring("cntl_off=".length()));
                                            else if(param.startsWith("cntl_on="))
                                            fields.get(1).setText(param.substring("cntl_on=".length()));
                                            else  if(param.startsWith("r_off="))
                                            fields.get(3).setText(param.substring("r_off=".length()));
                                            else  if(param.startsWith("r_on="))
                                            fields.get(4).setText(param.substring("r_on=".length()));
                                            }
                                          // Name and model are taken only after a five-token list
                                          // was read.
                                          fields.get(0).setText(modelData.name);
                                          currentModel =  modelData;
                                        }
                                }
                        }
                }
            }


}
