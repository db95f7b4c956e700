package PCB;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JOptionPane;

// Board helpers: replicate, select, draw and parse pad groups, match pin names,
// copy part data and file paths, and read and write pin-sequence files.
public class BoardUtils
{  
 cytavel.LibraryRef symbolEditor=new cytavel.LibraryRef();
 private Map cache =Collections.synchronizedMap(new HashMap()); 
  //==================================
  public static void replicateGroup(dalvofen.PadArray adp)
  {
    ArrayList padSet=adp.pads;
    int c=adp.count;
    try
    {
      if (c>0)
      {
      dalvofen.Pad pad=(dalvofen.Pad)padSet.get(0);
      double cx=pad.getPositionX();
      double cy=pad.getPositionY();
      // The name is parsed before the list is cleared, so a non-numeric first pad name leaves the
      // group unchanged. Any exception is swallowed silently.
      int pn=Integer.parseInt(pad.name);
      double pa=adp.pitch;
      int pb=adp.numberStep;
      double jiao=adp.angle;
      padSet.clear();
      for (int i=0;i<c;i++)
      {
        // every copy is taken from the original first pad
        dalvofen.Pad copy=(dalvofen.Pad)deepCopy(pad);
        padSet.add(copy);
        // Copies are laid out along x from the first pad, then rotated about it. For example, with
        // pitch 2.5, i=2, name 1 and step 2, the copy is placed at cx+5 before rotation and named
        // 3.
        double cx2=cx+i*pa;
        double cy2=cy;
        copy.name=Integer.toString(pn+i*pb);
        Point2D p2=common.CadUtils.rotatePoint(cx2,cy2,cx,cy,jiao);
        double x=p2.getX();
        double y=p2.getY();
        dalvofen.Pad p=copy;
        p.setPosition(x,y);
        Map m=p.properties;// shape per layer
        Iterator it=m.keySet().iterator();
        while (it.hasNext())
        {
          Integer layer=(Integer)it.next();
          dalvofen.LineStyle pisr=(dalvofen.LineStyle)m.get(layer.intValue());
          buildPadPath(pisr,x,y,jiao);
        
        }
        buildPadShape(copy,jiao);
      }//for 
      }//if (c>0)
    }//try
    catch (Exception ex)
    {
    }

    
 }//replicate

  // A group is selected as a whole when any of its pads contains the point.
  public  static  int selectGroupsAt(double cx,double cy,dalvofen.Footprint fp,dalvofen.PadArrayContainer adas)
  {
  	int count=0;
  	ArrayList ada=fp.padArrays;
  	
  	  	
  	if (ada!=null)
  	{
  		int a=ada.size();
  		for (int i=0;i<a;i++)
  		{
  			dalvofen.PadArray pdar=(dalvofen.PadArray)ada.get(i);
  			ArrayList padSet=pdar.pads;
			int c=padSet.size();
  			int isH=0;
  			for (int k=0;k<c;k++)
  			{
  				dalvofen.Pad pad=(dalvofen.Pad)padSet.get(k);
        GeneralPath gp=new GeneralPath();
  			 Map m=pad.properties;// shape per layer
  			  Iterator it=m.keySet().iterator();
  			  boolean is=false;
  			  while (it.hasNext())
          {
            Integer layer=(Integer)it.next();
            dalvofen.LineStyle pisr=(dalvofen.LineStyle)m.get(layer.intValue());
            GeneralPath gpp=pisr.getPath();
            
            Rectangle2D rec2=gpp.getBounds2D();
            // The y value is negated because pad paths use a flipped y axis; drawPinGroup also
            // draws labels at -y. Only the bounding box of each layer shape is tested, not its
            // exact outline.
            if (rec2.contains(cx,-cy))
            {
            	pad.selected=true;
            	is=true;
            	break;
            }
            else
            {
            	pad.selected=false;
      			}
  			  }
  			  if (is==true)
  			  {
  			  	isH++;
  			  }
  			}//for
  			boolean ish=false;
  			// Per-pad hits only decide whether the group is hit. The whole group is then set
  			// selected or unselected, overriding the per-pad flags set above.
  			if (isH==0)
  			{
  				ish=false;
  				for (int k=0;k<c;k++)
				{
				dalvofen.Pad pad2=(dalvofen.Pad)padSet.get(k);
  				pad2.selected=false;
  				}
  			}
  			else 
  			{
  				ish=true;
  				for (int k=0;k<c;k++)
				{
				dalvofen.Pad pad2=(dalvofen.Pad)padSet.get(k);
 				pad2.selected=true;
  				}
  				
  			}
  			if (ish)
  			{
  				count++;
  				// Hit groups are appended to adas without clearing it first. The returned count
  				// covers only the groups found in this call.
  				adas.padArrays.add(pdar);
  			}
        }//for (int i
  			
      }//if	
  	
  	return count;
  }//selectpad

  //========================================
	public static void drawPinGroup(Graphics2D g2,dalvofen.PadArray pa,common.ColorSwatch sk,boolean isH)
	{
  	ArrayList padSet=pa.pads;
  	int a2=padSet.size();
  	for (int l=0;l<a2;l++)	 	{
  	  dalvofen.Pad pad=(dalvofen.Pad)padSet.get(l);
			int layer2=sk.layer;
  	  Map m2=pad.properties;// shape per layer
  		// A pad with no shape on this layer is still drawn on layer 2 as its inner shape, unless
  		// its shape type is 6. On layer 5 its name is drawn, only when isH is set, 10 units to the
  		// right.
  		if (m2.containsKey(layer2))
  	  {
	      dalvofen.LineStyle pisr2=(dalvofen.LineStyle)m2.get(layer2);
	      if (pisr2!=null)
	      {
		      
	  		  if (pad.selected)
	  			{
  					g2.setColor(sk.selectedColor);
	  			}
  				else 
  				{
  					g2.setColor(sk.color);
  				}
  				g2.fill(pisr2.getPath());
      	}//if (pisr!=null)
  		}
  		else if (layer2==2)
  		{
  			if (pad.shapeType!=6)
  			{
	  			g2.setColor(sk.color);
  				g2.fill(pad.innerShape);
  			}
  		}
  		else if (isH&&layer2==5)
  		{
  			g2.setFont(pad.font);
  			
  			g2.setColor(sk.color);
  			g2.drawString(pad.getFullName(),(float)pad.getPositionX()+10,(float)-pad.getPositionY());
  		}
  	}//for (int l=0
  	
	}//====================draw pin Group
	//=========================================
  public static dalvofen.PadArray parseGroup(String s)
  {
    dalvofen.PadArray adp=null;
    try
    {
      // The field order is: count, number step, pitch, angle, label, name, x, y, shape type,
      // width, height, hole width, hole height, style, and then the layer records. The literal
      // text "null" stands for an empty label or name.
      String tmp[]=s.split(",");
      String n;
      dalvofen.Pad pad=new dalvofen.Pad();
      adp=new dalvofen.PadArray();
      int c=Integer.parseInt(tmp[0]);
      int b=Integer.parseInt(tmp[1]);
      double pa=Double.parseDouble(tmp[2]);
      double jiao=Double.parseDouble(tmp[3]);
      String label=tmp[4];
      n=tmp[5];
      double cx=Double.parseDouble(tmp[6]);
      double cy=Double.parseDouble(tmp[7]);
      if(label.equals("null"))
        pad.label="";
      else
        pad.label=label;
      if(n.equals("null"))
        pad.name="";
      else
        pad.name=n;
      pad.shapeType=Integer.parseInt(tmp[8]);
      pad.width=Double.parseDouble(tmp[9]);
      pad.height=Double.parseDouble(tmp[10]);
      pad.holeWidth=Double.parseDouble(tmp[11]);
      pad.holeHeight=Double.parseDouble(tmp[12]);
      pad.style=Integer.parseInt(tmp[13]);
      int size=tmp.length;
      Map m=pad.properties;
      
      dalvofen.LineStyle fp;
      // one record of six values per layer shape
      for (int i=14;i<size;i++)
      {
        fp=new dalvofen.LineStyle();
        int layer=Integer.parseInt(tmp[i++]);
        fp.kind=Integer.parseInt(tmp[i++]);
        fp.width=Double.parseDouble(tmp[i++]);
        fp.height=Double.parseDouble(tmp[i++]);
        fp.offsetX=Double.parseDouble(tmp[i++]);

        fp.offsetY=Double.parseDouble(tmp[i]);
        m.put(layer,fp);
      }//for
      
      adp.numberStep=b;
      adp.pitch=pa;
      adp.count=c;
      adp.angle=jiao;
      adp.pads.add(pad);
      moveElement(adp,cx,cy);
      
    }//try
    catch(Exception e)
    {
      adp=null;
    }
    return adp;
  } //====================
//====================================================
 public static boolean pinNamesMatch(cytavel.SymbolModel node,dalvofen.Footprint footprint)
 {
 	if (node==null)
 	{
 		return false;
 	}
 	if (footprint==null)
 	{
 		return false;
 	}
 	ArrayList pns1=BoardUtils.listElementNames(footprint); 
 	ArrayList pns2=BoardUtils.collectNames(node); 
 	
 	if (pns1.size()<=0)
 	{
 		return false;
 	}
 	if (pns2.size()<=0)
 	{
 		return false;
 	}
 	// Names must match as a multiset, so the two lists must have the same length.
 	if (pns2.size()!=pns1.size())
 	{
 		return false;
 	}
 	int matched=0;
 	for (int i=0;i<pns1.size();i++)
 	{
 		for (int k=0;k<pns2.size();k++)
 		{
 			// Each matched name is removed from pns2, so duplicates must pair up one to one. For
 			// example, names 1,1,2 against 1,2,2 give two matches out of three, which returns
 			// false.
 			if (((String)pns1.get(i)).equals(pns2.get(k)))
 			{
 				pns2.remove(k);
 				matched++;
 				break;
 			}
 		}
 	}
 	if (matched==pns1.size())
 	{
 		return true;
 	}
 	return false;
  }//pinNM
	//=====================================
public static void copyPartState(welriren.PartEntry src0,welriren.PartEntry dist0)
 {
	try
	{
	if (src0.symbol!=null)
	{
	welriren.PartEntry dist=dist0;
	welriren.PartEntry src=src0;//check pin consistent
	boolean not_match=false;
	if (dist.symbol.gates.size()==src.symbol.gates.size())
	{
		for (int i=0;i<dist.symbol.gates.size();i++)
		{
			cytavel.SymbolLayer d0=(cytavel.SymbolLayer)src.symbol.gates.get(i);
			cytavel.SymbolLayer d=(cytavel.SymbolLayer)dist.symbol.gates.get(i);
			if (d0.items.size()!=d.items.size()) 
			{not_match=true;break;}
		}
	}
	else
	{not_match=true;}
	 // On a gate or item count mismatch, only the symbol copy is skipped. The fields from partName
	 // onward are still copied.
	 if(not_match)
	 {
		
		JOptionPane.showMessageDialog(null,"Error ! Must same no. of gates.");
	}//if
	else
	{
	// src0 and dist0 now refer to deep copies, while src and dist still refer to the caller's
	// objects. dist therefore receives its own copy of the source symbol, and dist0 keeps the
	// target's old item attributes for the loop below.
	src0=(welriren.PartEntry)deepCopy(src0);
	dist0=(welriren.PartEntry)deepCopy(dist0);
	
	// take a copy of the source symbol, keep the target's per-item attributes
	dist.symbol=src0.symbol;
	for (int i=0;i<dist.symbol.gates.size();i++)
	{
		cytavel.SymbolLayer d0=(cytavel.SymbolLayer)dist0.symbol.gates.get(i);
		cytavel.SymbolLayer d=(cytavel.SymbolLayer)dist.symbol.gates.get(i);
		for (int j=0;j<d0.items.size();j++)
		{
			cytavel.SymbolGraphic dd0=(cytavel.SymbolGraphic)d0.items.get(j);
			cytavel.SymbolGraphic dd=(cytavel.SymbolGraphic)d.items.get(j);
			dd.itemNo=dd0.itemNo;
	        dd.libraryName=dd0.libraryName;
	        dd.partNo=dd0.partNo;
	        dd.bomNo=dd0.bomNo;
	        dd.partNo=dd0.partNo;
	        dd.creationDate=dd0.creationDate;
  		    dd.supplier=dd0.supplier;
		    dd.category=dd0.category;
		    dd.display=dd0.display;
		}//for (int j     
	}//for (int i
	}//ifelse
	
	// These are plain reference assignments, so any mutable value here is shared with src rather
	// than copied.
	dist.partName=src.partName;
	dist.simulate=src.simulate;
    dist.simType = src.simType;
    dist.simValue = src.simValue;
    dist.simPinState = src.simPinState;
    dist.simPinSeq = src.simPinSeq;
    dist.spiceModelName = src.spiceModelName;
    dist.spicePinValues = src.spicePinValues;
    dist.spicePinFullNames = src.spicePinFullNames;
    dist.spiceVce = src.spiceVce;
    dist.referencePrefix = src.referencePrefix;
	dist.symbolPath = src.symbolPath;
	dist.symbolName = src.symbolName;
    dist.footprintPath = src.footprintPath;
    dist.footprintName = src.footprintName;
    dist.spicePath = src.spicePath;
	dist.spiceName = src.spiceName;
	dist.note = src.note;
	dist.defaultTag = src.defaultTag;
	dist.remark = src.remark;
	dist.keywords = src.keywords;
	dist.componentType = src.componentType;
	dist.componentClass = src.componentClass;
	dist.aliasSymbolName = src.aliasSymbolName;
	dist.aliasSymbolValue = src.aliasSymbolValue;
	dist.commonAttributes = src.commonAttributes;
	dist.commonAttributeValues = src.commonAttributeValues;
	dist.attributeValues = src.attributeValues;
	dist.userAttributes = src.userAttributes;
	dist.spiceParams = src.spiceParams;
	}
	}catch (Exception ex2)
	{
	}
}//========================

  public static void copyFilePaths(welriren.PartEntry pe2,cytavel.BuildSettings set)
 {
 	if (pe2!=null)
	{
		set.referencePrefix=pe2.referencePrefix;
		String base=pe2.symbolPath;
		base=base.toLowerCase();
		if (base.endsWith(".sym"))
		{
			int j=0;
			// The path is lowercased and split only at the last backslash. A path with no
			// backslash, or with one only at index 0, leaves the folder and file fields unchanged.
			if ((j=base.lastIndexOf("\\"))>0)
			{
				set.symbolFolder=base.substring(0,j);
				set.symbolFile=base.substring(j+1);
			}
		}
		set.symbolName=pe2.symbolName;
		base=pe2.footprintPath;
		base=base.toLowerCase();
		if (base.endsWith(".ftp"))
		{
			int j=0;
			if ((j=base.lastIndexOf("\\"))>0)
			{
				set.footprintFolder=base.substring(0,j);
				set.footprintFile=base.substring(j+1);
			}
		}
		set.footprintName=pe2.footprintName;
		//**************************************
		base=pe2.spicePath;
		base=base.toLowerCase();
		if (base.endsWith(".spi"))
		{
			int j=0;
			if ((j=base.lastIndexOf("\\"))>0)
			{
				set.spiceFolder=base.substring(0,j);
				set.spiceFile=base.substring(j+1);
			}
		}
		set.defaultTag=pe2.defaultTag;
		set.note=pe2.note;
	}//if
 }//============================== copy files Path
  public static String readSpicePath()
	{
	   String spicePathName=common.CadUtils.appDataFolder()+"\\spice.dat";//default folder path
	   
	    FileInputStream is = null; 
     	DataInputStream dis = null; 
     	BufferedReader br=null;
     	try
     	{
     		is = new FileInputStream(spicePathName); 
			dis = new DataInputStream(is);
			br=new BufferedReader(new InputStreamReader(dis));
        	String s="";
        	while ((s=br.readLine())!=null)
        	{
       			if (s.startsWith("SpicePath:"))
       			{
       				is.close();
					dis.close();
					br.close();
					// The line prefix "SpicePath:" is ten characters long. A missing file, or a
					// file with no such line, gives an empty string.
					return s.substring(10);
       			}
		  }
		  is.close();
		  dis.close();
		  br.close();
		  return "";
		}//
		catch (Exception e){}
		return "";
	}//===========================
 public static boolean addPinSequence(String path3,String a,String b,String c,String d) 
	{
		Map tmp;
		//(1) read all info in M
	    tmp=loadPinSequences(path3);
	    a=a.toLowerCase();
	    b=b.toLowerCase();
	    c=c.toLowerCase();
	    d=d.toLowerCase();
	    c=trimLineEnd(c);
	    d=trimLineEnd(d);
	    //
		if (tmp.containsKey(a+":"+b))
		{
			ArrayList data=(ArrayList)tmp.get(a+":"+b);
			boolean found=false;
			// check 
			for (int i=0;i<data.size();i++)
			{
				welriren.StringPair wire=(welriren.StringPair)data.get(i);
				wire.second=trimLineEnd(wire.second);wire.first=trimLineEnd(wire.first);
				  if (wire.second.equals(c)&&wire.first.equals(d))
				  {
				  	found=true;break;
				  }
			}//=======================
			if (!found)
			{
				welriren.StringPair sp=new welriren.StringPair();
				sp.second=c;
				sp.first=d;
				data.add(sp);
			}//if whether found...
			else
			{return false;}//no need save
		}
		else
		{
			//to add into tmp..
			ArrayList vec=new ArrayList();
			welriren.StringPair sp=new welriren.StringPair();
			sp.second=c;
			sp.first=d;
			vec.add(sp);
			tmp.put(a+":"+b,vec);
			//---------------------
		}
		//=================export...
		String str="";
 		String keyStr=null;
		for (java.util.Iterator it=tmp.keySet().iterator();it.hasNext();)
		{
			keyStr=(String)it.next();
 		    ArrayList vec=(ArrayList)tmp.get(keyStr);
 		    str+="<"+keyStr.toLowerCase()+">"+"\n";
 		    String dd="";
		    for (int i=0;i<vec.size();i++)
		    {
		      welriren.StringPair pp=(welriren.StringPair)vec.get(i);
		      dd +="<start>"+"\n";
		      dd +=trimLineEnd(pp.first)+"\n";
		      dd +=trimLineEnd(pp.second)+"\n";
		      dd +="<end>"+"\n";
		    }//for
		    if (dd.endsWith("\n"))
		    {
		    	dd=dd.substring(0,dd.length()-1);
		    }
		      str +=dd+"\n";
		    str +="</"+keyStr.toLowerCase()+">"+"\n";
		}
		
		try
		{
		   FileWriter fw=new FileWriter(path3+"\\Recognition\\Spice_PinSeq.txt");
		   BufferedWriter bw = new BufferedWriter(fw);
		   PrintWriter p2 = new PrintWriter(bw);
		   p2.print(str);
		   p2.close();bw.close();fw.close();
		   return true;
		}
		catch (Exception e){return false;}
	}//===============
//===================================
	public static String trimLineEnd(String d)
	{
		// Only one trailing newline or space is removed. For example, "x \n" becomes "x ".
		if (d.endsWith("\n")||d.endsWith(" "))
		{
			d=d.substring(0,d.length()-1);
		}
		return d;
	}
//============
	// Each section starts with <type:name>, holds <start>/<end> pin records and ends with a closing tag.
	public static Map loadPinSequences(String path4)
	{
		Map m=Collections.synchronizedMap(new HashMap()); 
		 String path3=path4+"\\Recognition\\Spice_pinSeq.txt";
		 FileInputStream is = null; 
     	DataInputStream dis = null; 
     	BufferedReader br=null;
		
		try
		{
			is = new FileInputStream(path3); 
			dis = new DataInputStream(is);
			br=new BufferedReader(new InputStreamReader(dis));
        	String s="";
        	while ((s=br.readLine())!=null)
        	{
        		 s=s.toLowerCase();
        		 // Closing and record tags found outside a section are ignored.
        		 if (s.startsWith("</")||s.startsWith("<start>")||s.startsWith("<end>"))
        		 {}
        		 else
        		 {
  					if (s.startsWith("<"))
  					{
 					String[] instNode=s.split(":");
              	    String symType=""; 
              	    String symName=""; 
              	    if (instNode.length>=2)
              	    {
              	    	// For a header such as "<type:name>", the first character of the first
              	    	// part and the last character of the second part are dropped. Headers with
              	    	// no colon are skipped.
              	    	symType=instNode[0].substring(1);
              	    	symName=instNode[1].substring(0,instNode[1].length()-1);
              	    }
              		 else
              		 {continue;}
              		 String keyStr=symType+":"+symName;
              		 ArrayList vec=new ArrayList();
									// The loops are capped at 10000 records per section and 100000
									// lines per record.
									for (int j=0;j<10000;j++)
									{
											String pinNodeName=br.readLine();
											String pinSeq="";
											 if (pinNodeName.startsWith("<start>")) 
											 {
												welriren.StringPair pin=new welriren.StringPair();
												if ((s=br.readLine())!=null)
											 	{
											 		 // The first line of a record is stored as read,
											 		 // without lowercasing.
											 		 pin.first=s;
											 		
											 		
											 		 for (int i=0;i<100000;i++)
											 		 {
											 		 	 if ((s=br.readLine())!=null)
											 		 	 {
											 		 		 s=s.toLowerCase();
											 		 		 if (s.startsWith("<end>"))
											 		 		 {pin.second=pinSeq;vec.add(pin);break;}
											 		 		 else if (s.startsWith("</"))
											 		 		 {break;}
											 		 		 else
											 		 		 {pinSeq= pinSeq+s+"\n";}
											 		 	 }//if not null
											 		 }
											 		  
											 	}//if not null..
										       }// if <start>
										       else if (pinNodeName.startsWith("</"))
				 					           {
				 					           	// A section is stored only when its closing tag is
				 					           	// read between records. If the file ends inside a
				 					           	// section, readLine returns null and the exception
				 					           	// is caught, so that section is dropped.
				 					           	m.put(keyStr,vec);
				 					           	break;// finish this device..
				 					           }
										 }//for read all records for this device
 					}//if
        		}//=============================if not end tag..
        	}
	}//TRY..==
	catch (Exception e){}
    return m;
	}//===============
}//==============class
