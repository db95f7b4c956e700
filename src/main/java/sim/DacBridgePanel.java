/*
 * Edits a DAC_BRIDGE model line through a form with a name row and six value rows. The constructor
 * sets defaults, records the six key names in row order, then lets fromModel overwrite the rows
 * from an existing model's symbol. buildModel reads the rows back in the same order into a ".MODEL
 * <name> DAC_BRIDGE(KEY=value ...)" line stored on currentModel. paramNames links both directions,
 * so its order must match the row labels.
 */
package sim;

import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

public final class  DacBridgePanel   extends ParameterFormPanel

{
        private LibraryPartData currentModel = new LibraryPartData();
        /**
         * Entry i is the key for row i+1, and fromModel needs exactly as many tokens as there are
         * entries.
         */
        private ArrayList paramNames;

        public DacBridgePanel(LibraryPartData model)
          { super();
                paramNames = new ArrayList();
                rebuildRows();
                buildFields();
                // Filled before fromModel runs, because fromModel matches tokens against these
                // names.
                paramNames.add("OUT_LOW");
                paramNames.add("OUT_HIGH");
                paramNames.add("OUT_UNDEF");
                paramNames.add("INPUT_LOAD");
                paramNames.add("T_RISE");
                paramNames.add("T_FALL");
                fromModel(model);
            }

        private void  buildFields()
           {
                 setBorder(BorderFactory.createRaisedBevelBorder());
                 showRows(6);
                 labels.get(0).setText("Model Name");
                 labels.get(1).setText("Vout LOW (V)");
                 labels.get(2).setText("Vout HIGH (V)");
                 labels.get(3).setText("Vout Undefine(V)");
                 labels.get(4).setText("Input Load");
                 labels.get(5).setText("T_rise");
                 labels.get(6).setText("T_fall");
               fields.get(0).setText(currentModel.name);
                 fields.get(1).setText("0.3");
                 fields.get(2).setText("3.5");
                 fields.get(3).setText("2.2");
                 fields.get(4).setText("5E-12");
               fields.get(5).setText("50ns");
               fields.get(6).setText("20ns");
          }

        public final LibraryPartData    buildModel()
          { 
              try
                {
                    currentModel.name = fields.get(0).getText()   ;
                    String text = ".MODEL " + currentModel.name+" DAC_BRIDGE(";

                    // Keys 0 to 2 go through parseVoltage, keys 4 and 5 through parseSeconds, and
                    // key 3, INPUT_LOAD, through trimPrefix. A conversion that throws makes the
                    // catch return null.
                    for(int i = 0; i < paramNames.size(); i++) {
                        if(i >= 0 && i <= 2)
                            text+=paramNames.get(i) + "=" + SiUnits.parseVoltage(
                                    fields.get(i+1).getText()) + " ";
                        else if(i == 4 || i == 5)
                            text+=paramNames.get(i) + "=" + SiUnits.parseSeconds(
                                    fields.get(i+1).getText()) + " ";
                        else
                            text+= paramNames.get(i) + "=" + SiUnits.trimPrefix(
                                fields.get(i+1).getText()) + " ";
                    }
                     // Each entry ends with a space, so the last one is cut before the closing
                     // parenthesis.
                     if(text.endsWith(" "))
                        text=text.substring(0,text.length()-1);
                    text+=")";
                    currentModel.symbol = text;
                    return currentModel;
                 }
               catch(Exception e)
                  { return null; }
            }

        private void fromModel(LibraryPartData modelData)
          { if (modelData != null)
                { int    start =    0, end =    0;
                     String   upper_model =    modelData.symbol.toUpperCase();
                     String startStr =   "DAC_BRIDGE(";
                    // The key must sit past position 0, as it does after ".MODEL <name> ".
                    if((start= upper_model.indexOf(startStr)) > 0)
                         {
                             // Values are cut from the upper-cased copy, so a stored "50ns"
                             // reloads as "50NS".
                             String remains = upper_model.substring(start+startStr.length());
                                if((end = remains.indexOf(")")) >     0)
                                {
                                      String paramStr =  remains.substring(0, end);
                                    String[] params =    paramStr.split(" ");
                                    // Only exactly six space-separated tokens are loaded. A
                                    // doubled space or a missing key changes the count, and then
                                    // the whole model is ignored, keeping the defaults and the
                                    // fresh currentModel.
                                    if(params.length ==    paramNames.size()){
                                        for(int i = 0; i < params.length; i++){
                                            String param=params[i].toUpperCase();
                                            // Tokens are matched by their "KEY=" prefix, so their
                                            // order does not matter: "T_RISE=5E-08" sets row 5 to
                                            // "5E-08".
                                            for(int j=0; j< paramNames.size(); j++){
                                                String parameter = (String)(paramNames.get(j));
                                                String param2 = parameter+"=";
                                                if(param.startsWith(param2)){
                                                    fields.get(j+1).setText(param.substring(param2.length()));
                                                    break;
                                                }
                                            }
                                        }
                                              fields.get(0).setText(modelData.name);
                                              currentModel = modelData;
                                    }
                                }
                         }
                }
          }
}
