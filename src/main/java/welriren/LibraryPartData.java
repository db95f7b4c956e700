/*
 * Serializable holder for one library part. It keeps name, title, library and symbol texts, raw
 * lists of pins and items, and a synchronized map of properties. The name starts as ??? and the
 * other strings start empty.
 */
package welriren;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LibraryPartData implements Serializable {
    public String name = "???";
    public String title;
    public String library = "";
    public String symbol = "";
    public ArrayList pins = new ArrayList();
    public ArrayList items;
    public Map properties;

    public LibraryPartData() {
        this.title = "";
        this.items = new ArrayList();
        this.properties = Collections.synchronizedMap(new HashMap());
    }
}
