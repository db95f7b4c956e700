/*
 * Edits a GAIN model line with gain, input offset and output offset. buildFields sets defaults and
 * also fills paramKeys, so it must run before the constructor parses a model. buildModel writes
 * ".MODEL <name> GAIN(IN_OFFSET=... GAIN=... OUT_OFFSET=...)". Parsing matches tokens by key, so
 * the order in which buildModel writes them does not matter.
 */
package sim;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

import welriren.LibraryPartData;

// GAIN model
 

public final class  GainPanel  extends ParameterFormPanel
{
        private LibraryPartData   currentModel = new LibraryPartData();
        /**
         * Entry j is the "KEY=" prefix for row j+1: GAIN= for row 1, IN_OFFSET= for row 2 and
         * OUT_OFFSET= for row 3.
         */
        private String[] paramKeys=new String[3];


         public GainPanel()
          {  super();
                rebuildRows();
                buildFields();
            }

        public GainPanel(LibraryPartData model)
          { super();
                rebuildRows();
                buildFields();

                if(model !=  null)
                  { String   upper_model =    model.symbol.toUpperCase();
                        int    start =    0, end =    0;
                        String   startStr =    "GAIN(";
                        // Searched in upper case, and the match must lie past position 0. A
                        // default ".MODEL Gain GAIN(" still finds the parameter list, since the
                        // name is followed by a space, not "(".
                        if((start =    upper_model.indexOf(startStr)) >  0)
                          { String   remains =    upper_model.substring(start+startStr.length());

                               if((end = remains.indexOf(")")) >       0){
                                   String paramStr =    remains.substring(0, end);
                                   String[] paramValues =    paramStr.split(" ");
                                   // Only exactly three tokens are loaded; any other count leaves
                                   // the defaults and the fresh currentModel.
                                   if(paramValues.length ==    3){
                                       for(int i = 0; i < paramValues.length; i++) {
                                           String param=paramValues[i];
                                           // Keys are tried in order, and since "IN_OFFSET=" and
                                           // "OUT_OFFSET=" do not start with "GAIN=", each token
                                           // finds one row: "GAIN=2" sets row 1 to "2". Values
                                           // come from the upper-cased text.
                                           for(int j=0; j<paramValues.length; j++) {
                                               if(param.startsWith(paramKeys[j]))  {
                                                   fields.get(j+1).setText(param.substring(paramKeys[j].length()));
                                                   break;
                                               }
                                           }
                                       }
                                       fields.get(0).setText(model.name);
                                       currentModel =    model;
                                   }
                               }
                        }
                  }

            }

        // create fields for parameters
        private void  buildFields()  {
            setBorder(BorderFactory.createRaisedBevelBorder());
            showRows(3);
            labels.get(0).setText("Model Name");
            labels.get(1).setText("Gain");
            labels.get(2).setText("Input Offset");
            labels.get(3).setText("Output Offset");
            fields.get(0).setText("Gain");
            fields.get(1).setText("1");
            fields.get(2).setText("0");
            fields.get(3).setText("0");
            paramKeys[0]="GAIN=";
            paramKeys[1]="IN_OFFSET=";
            paramKeys[2]="OUT_OFFSET=";
        }

        // builds the GAIN model line from the field values
        public final LibraryPartData    buildModel()
          { 
              try
                {
                    // Any exception ends in the catch, which returns null.
                    currentModel.name  = fields.get(0).getText();
                    currentModel.symbol = ".MODEL " + currentModel.name
                        + " GAIN(IN_OFFSET=" + fields.get(2).getText()+ " "+
                        "GAIN=" + fields.get(1).getText()+ " "+
                        "OUT_OFFSET=" + fields.get(3).getText()
                        +")"
                        ;
                    return currentModel;
                }
              catch(Exception e)
                { return  null; }
            }

    }
