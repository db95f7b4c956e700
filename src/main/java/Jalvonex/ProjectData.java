/*
 * Holds a synchronised map cache, an entry list and one NetEntry state object.
 */
package Jalvonex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ProjectData
{
  Map cache = Collections.synchronizedMap( new HashMap() );
  ArrayList entries = new ArrayList();
  NetEntry state = new NetEntry();
}
