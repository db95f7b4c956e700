/*
 * Serializable model of one symbol pin: type, length, direction, spacing and position, plus number
 * and name text labels with preset offsets. setName splits a label at its first digit into prefix
 * and suffix and writes the joined result to the number text, not the name text.
 */
package cytavel;

import java.io.Serializable;

/** Pin of a symbol with its number and name texts */
public final class Pin implements Serializable {
    /**
     * No serialVersionUID is declared, so Java serialization computes one from the class shape;
     * changing fields can make previously stored pins unreadable.
     */
    private int type = 0;
    public common.TextLabel numberText = new common.TextLabel("0");
    public common.TextLabel nameText = new common.TextLabel("K");
    public String prefix = "";
    public String suffix = "";
    private int spacing = 0;
    private int length = 200;
    private int direction = 1;
    private double posX = 0;
    private double posY = 0;
    public boolean visible = true;
    public boolean selected = false;

    public Pin() {
        // The number text starts at offset 100,0 and the name text at 250,0.
        numberText.setOffset(100,0);
        nameText.setOffset(250,0);
    }

    public final void setName(String theName) {
        // An empty name changes nothing.
        if (theName.length() > 0) {
            String s1 = theName.substring(0,1);
            // In both branches prefix + suffix equals theName, so the number text receives the
            // whole name and only the split between the two fields differs.
            if (common.CadUtils.isDigit(s1)) {  // starts with a digit
                prefix = "";
                suffix = theName;
                numberText.setText(prefix + suffix);
            }
            else {
              int len = theName.length();
              // Example: "VCC12" stops at index 3, giving prefix "VCC" and suffix "12". "GND" has
              // no digit, so prefix, suffix and the number text keep their old values.
              for (int i1 = 0; i1 < len; i1++) {
                 s1 = theName.substring(i1,i1+1);
                 if (common.CadUtils.isDigit(s1)) {    // found digit
                    prefix = theName.substring(0,i1);
                    suffix = theName.substring(i1);
                    numberText.setText(prefix + suffix);
                    break;
                 }
              }
           }
        }
    }

    public final int getDirection() {
        return direction;
    }

    public final double getPosX() {
        return posX;
    }

    public final double getPosY() {
        return posY;
    }

    public final int getType() {
        return type;
    }

    public final int getSpacing() {
        return spacing;
    }

    public final int getLength() {
        return length;
    }

    public final void setNameText(String theName) {
        nameText.setText(theName);
    }

    public final void setLength(int theLength) {
        length = theLength;
    }

    public final void setSpacing(int theSpacing) {
        spacing = theSpacing;
    }

    public final void setDirection(int theDirection) {
        direction = theDirection;
    }

    public final void setPosition(double x, double y) {
        posX = x;
        posY = y;
    }

    public final void setType(int theType) {
        type = theType;
    }

}
