package common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds list of elements on a layer.
 */
public final class ElementLists implements Serializable
{
	public ArrayList tracks = new ArrayList();
	public ArrayList texts = new ArrayList();
	public ArrayList pins = new ArrayList();
	public ArrayList vias = new ArrayList();
}
