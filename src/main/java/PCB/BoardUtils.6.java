package PCB;
import common.ArcShape;
import common.CadUtils;
import common.ElementLists;
import common.EllipseShape;
import common.FileFormats;
import de.schlichtherle.truezip.file.TConfig;
import de.schlichtherle.truezip.file.TFile;
import de.schlichtherle.truezip.file.TFileInputStream;
import de.schlichtherle.truezip.file.TFileWriter;
import de.schlichtherle.truezip.file.TVFS;
import de.schlichtherle.truezip.fs.FsOutputOption;
import de.schlichtherle.truezip.zip.ZipEntry;
import de.schlichtherle.truezip.zip.ZipFile;
import dalvofen.Footprint;
import dalvofen.LineStyle;
import dalvofen.Pad;
import dalvofen.PadArray;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Map;

// Reads, writes and formats footprint library entries.
public class BoardUtils {

    cytavel.LibraryRef symbolEditor = new cytavel.LibraryRef();

    /**
     * Lists the name line that follows each <FOOTPRINT> tag, stopping at </End>. On any error, the
     * names found so far are returned.
     */
    public static ArrayList readFootprintNames(String libraryPath,String fileName){
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        ZipFile zFile = null;
        ArrayList names = new ArrayList();

        try {
            //读取该文件对象
            zFile = new ZipFile(libraryPath);
            ZipEntry entry = CadUtils.findZipEntry(zFile, fileName);
            is = zFile.getInputStream(entry);
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            String readLine;
            while((readLine = br.readLine()) != null){
                if (readLine.startsWith("<FOOTPRINT>")){
                    readLine = br.readLine();//get footprint name;
                    names.add(readLine);
                }else if (readLine.startsWith("</End>")){
                    break;
                }
            }
        } catch (Exception e) {
        }
        CadUtils.closeStreams(is,br,isr,zFile);
        return names;
    }

    /**
     * Parses one footprint from newline-separated text. Line 1 is the name, line 2 the size
     * fields, and tagged sections follow until </FOOTPRINT> or </End>. Errors inside a section are
     * printed and that section is dropped. The method never throws to its caller.
     */
    public static Footprint parseFootprint(String fpString) {
        Footprint Pending = new Footprint();
        String readLine;
        String[] lines = fpString.split("\n");
        boolean EndReading = false;

        int counter = 0;
        try {

            //读文件，获取footprint的名字、宽度、高度、厚度、引脚数目
            readLine = lines[counter++]; //get footprint name;
            Pending.name = readLine;
            readLine = lines[counter++]; //get footprint size;
            String[] element = readLine.split("\\$");
            //获取footprint的大小等属性信息
            Pending.width = Double.parseDouble(element[0]);
            Pending.height = Double.parseDouble(element[1]);
            Pending.thickness = Double.parseDouble(element[2]);
            Pending.pinCount = Integer.parseInt(element[3]);
            if (element.length > 4) {
                Pending.hidden = Boolean.parseBoolean(element[4]);
            }
            // Every line read here is a lines[] element and never null, so running past the last
            // line throws ArrayIndexOutOfBoundsException. The outer catch swallows it, and the
            // footprint is returned as parsed so far.
            for (int m = 0; m < 100000000; m++) {
                if ((readLine = lines[counter++]) == null || readLine.startsWith("</End>") || readLine.startsWith("</FOOTPRINT>")) {
                    break;
                }
                if (readLine.startsWith("<CircleList>")) {
                    try {
                        readLine = lines[counter++];
                        element = readLine.split("\\$");
                        // Each circle takes six '$' fields: layer, x, y, radius, line type, filled
                        // flag. The loop body advances i five times and the for header advances it
                        // once more. For example, "1$0$0$5$0$TRUE" adds one filled circle of
                        // radius 5 on layer 1.
                        for (int i = 0; i < element.length; i++) {
                            int layer = Integer.parseInt(element[i++]);
                            double xc = Double.parseDouble(element[i++]);
                            double yc = Double.parseDouble(element[i++]);
                            double rc = Double.parseDouble(element[i++]);
                            int lineType = Integer.parseInt(element[i++]);
                            boolean filled = false;
                            // Only the exact string "TRUE" marks a circle as filled. Any other
                            // value, including "true", leaves it unfilled.
                            if (element[i].equals("TRUE")) {
                                filled = true;
                            }
                            EllipseShape cc = new EllipseShape(lineType, xc, yc, rc, rc, filled);
                            if (!Pending.attributes.containsKey(layer)) {
                                Pending.attributes.put(layer, new ElementLists());
                            }
                            ElementLists ptr = (ElementLists) Pending.attributes.get(layer);
                            // Circles go into the tracks list and arcs into texts. formatFootprint
                            // reads circles back from tracks and arcs from texts, so the reader
                            // and writer must change together.
                            ptr.tracks.add(cc);
                        }
                    }
                    catch (Exception e) {
                        System.out.println("CircleList coversion error");
                    }
                } else if (readLine.startsWith("<ArcList>")) {
                    try {
                        readLine = lines[counter++];
                        element = readLine.split("\\$");
                        // Each arc takes nine '$' fields: layer, segments, arc type, start x/y,
                        // end x/y, mid x/y. The last field is read without i++ because the for
                        // header performs that step.
                        for (int i = 0; i < element.length; i++) {
                            int layer = Integer.parseInt(element[i++]);
                            int segements = Integer.parseInt(element[i++]);
                            int arcType = Integer.parseInt(element[i++]);
                            double xs = Double.parseDouble(element[i++]);
                            double ys = Double.parseDouble(element[i++]);
                            double xe = Double.parseDouble(element[i++]);
                            double ye = Double.parseDouble(element[i++]);
                            double xm = Double.parseDouble(element[i++]);
                            double ym = Double.parseDouble(element[i]);
                            ArcShape arc = new ArcShape();
                            arc.setSegments(segements);
                            arc.setArcType(arcType);
                            arc.midPoint = new Point2D.Double(xm, ym);
                            arc.endPoint = new Point2D.Double(xe, ye);
                            arc.startPoint = new Point2D.Double(xs, ys);
                            // All three points are set before recalculate() is called.
                            arc.recalculate();
                            if (!Pending.attributes.containsKey(layer)) {
                                Pending.attributes.put(layer, new ElementLists());
                            }
                            ElementLists ptr = (ElementLists) Pending.attributes.get(layer);
                            ptr.texts.add(arc);
                        }

                    }
                    catch (Exception e) {
                        System.out.println("ArcList coversion error");
                    }
                } else if (readLine.startsWith("<PolygonList>")) {
                    try {
                        // Each line up to </PolygonList> goes to parsePads, capped at 5000 lines.
                        // Hitting </End> also sets EndReading so the outer loop stops.
                        for (int i = 0; i < 5000; i++) {
                            if ((readLine = lines[counter++]) == null || readLine.startsWith("</End>")) {
                                EndReading = true;
                                break;
                            }
                            if (readLine.startsWith("</PolygonList>")) {
                                break;
                            }
                            parsePads(readLine, Pending);
                        }
                    } catch (Exception e) {
                        System.out.println("PolygonList coversion error");
                    }
                } else if (readLine.startsWith("<TextList>")) {
                    try {
                        readLine = lines[counter++];
                        parseLabels(readLine, Pending);
                    } catch (Exception e) {
                        System.out.println("TextList coversion error");
                    }
                } else if (readLine.startsWith("<PadList>")) {
                    // Each line inside <PadList> becomes one PadArray through parseGroup. The try
                    // sits inside the loop, so a bad line is skipped and the next one is still
                    // read. The loop is capped at 10000 lines.
                    for (int i = 0; i < 10000; i++) {
                        try {
                            if ((readLine = lines[counter++]) == null || readLine.equals("</PadList>") || readLine.startsWith("</End")) {
                                break;
                            }
                            if (Pending.padArrays != null) {
                                Pending.padArrays.add(parseGroup(readLine));
                            }
                        }
                        catch (Exception e) {
                            System.out.println("PadList coversion error");
                        }
                    }
                }
                if (EndReading) {
                    break;
                }
            }
        }
        catch (Exception e) {
        }
        return Pending;
    }


    /**
     * 这个功能：
     * 从源库文件里读出条目，只保留名字在列表里的footprint；
     * 再把结果写到目标库文件里的同名条目。
     * */
    public static void copyFootprintsByName(String sourceFile, String destFile, String fileName,ArrayList names){

        TFile tfo = null, writeModel = null;
        ZipFile zFilein = null;
        TFileInputStream ss = null;
        DataInputStream dis = null;
        BufferedReader bf = null;
        Writer writer = null;
        TConfig config = null;
        String s1 = "",tag="";
        try{
            //首先读取src文件
            //读取该文件对象
            zFilein = new ZipFile(sourceFile);
            ZipEntry entry  = CadUtils.findZipEntry(zFilein,fileName);
            if (entry != null){
                tag = entry.getName();
                writeModel = new TFile(sourceFile+"/"+tag);

                //读取字流
                ss = new TFileInputStream(writeModel);
                dis = new DataInputStream(ss);
                bf = new BufferedReader(new InputStreamReader(dis));
                String readLine;
                while ((readLine = bf.readLine()) != null) {
                    if (readLine.startsWith("</End>")){
                        break;
                    }
                    // Only footprints whose name line matches an entry in names, as tested by
                    // CadUtils.containsIgnoreCase, are kept. Header lines before the first
                    // <FOOTPRINT> are always kept. The </End> line itself is never copied.
                    if (readLine.startsWith( "<FOOTPRINT>")){//get footprint name;
                        String readLine2 = bf.readLine();
                        if (CadUtils.containsIgnoreCase(names,readLine2)){
                            s1 +=readLine;
                            s1 += "\n";
                            s1 +=readLine2;
                            s1 += "\n";
                            continue;
                        }else {
                            // Skips the lines of an unwanted footprint, up to and including its
                            // </FOOTPRINT> line.
                            while ((readLine = bf.readLine())!= null && !readLine.startsWith("</FOOTPRINT>") && !readLine.startsWith("/End")){
                            }
                            continue;
                        }
                    }
                    s1 +=readLine;
                    s1 += "\n";
                }

            }
        }
        catch(Exception e){
        }
        try {
            if (bf != null)
                bf.close();
        } catch (Exception e) {
        }
        try {
            if (dis != null)
                dis.close();
        } catch (Exception e) {
        }
        try {
            if (ss != null)
                ss.close();
        } catch (Exception e) {
        }
        try {
            if (zFilein != null)
                zFilein.close();
        } catch (Exception e) {
        }

        //其次把该结果写到另一文件dest里
        if (s1.length()>0 && tag.length()>0) {
            try {
                tfo = new TFile(destFile+"/"+tag);
                config = TConfig.get();
                // push() gives this thread its own config with the GROW output option. The finally
                // block closes it to pop it again.
                config = TConfig.push();
                config.setOutputPreferences(config.getOutputPreferences().set(FsOutputOption.GROW));
                try {
                    writer = new TFileWriter(tfo);
                    writer.write(s1);
                    writer.flush();
                } catch (Exception ex) {
                } finally {
                    try {
                        writer.close();
                    } catch (Exception ex) {
                    }
                }
            } finally {
                try {
                    config.close();
                } catch (Exception ex) {
                }
            }
        }
        // Unmounting commits the pending archive changes to disk and releases both archives.
        try {
            if (writeModel != null)
                TVFS.umount(writeModel);
        } catch (Exception e) {
        }
        try {
            if (tfo != null)
                TVFS.umount(tfo);
        } catch (Exception e) {
        }
    }

    /**
     * 这个功能：
     * 根据操作（add、delete、replace），在此文件里增加、删除或替换这个footprint；
     * 如果这个文件不存在，先新建一个只有文件头的文件。
     * */
    public static void editFootprintLibrary(String filePath, String fileName,Footprint fp, String operation) {
        boolean bFound = false;
        String s1 = "", readLine;

        TFile writeModel = new TFile(filePath + "/" + fileName);
        TFileInputStream ss = null;
        DataInputStream dis = null;
        BufferedReader bf = null;
        Writer writer = null;
        TConfig config = null;

        //先看文件在不在，不在的话就新建一个空的，再走一圈进行读操作；
        if (!writeModel.exists()){
            String s2 = FileFormats.footprintHeader + "\n";
            //保存文件
            try {
                TFile tfo = new TFile(filePath + "/" + fileName);
                config = TConfig.get();
                config = TConfig.push();
                config.setOutputPreferences(config.getOutputPreferences().set(FsOutputOption.GROW));
                try {
                    writer = new TFileWriter(tfo);
                    writer.write(s2);
                    writer.flush();
                } catch (Exception ex) {
                } finally {
                    try {
                        writer.close();
                    } catch (Exception ex) {
                    }
                }
            } finally {
                try {
                    config.close();
                } catch (Exception ex) {
                }
            }
            try {
                TVFS.umount();
            } catch (Exception E) {
            }
            writeModel = new TFile(filePath + "/" + fileName);
        }

        //读取文件里的内容，一行一行地分析
        try {
            //读取字流
            ss = new TFileInputStream(writeModel);
            dis = new DataInputStream(ss);
            bf = new BufferedReader(new InputStreamReader(dis));

            String fFN = "";
            // The first line is kept as the header and re-emitted unchanged. An empty entry leaves
            // s1 empty, so nothing is written.
            readLine = bf.readLine();
            fFN += readLine + "\n";
            if (readLine != null) {
                // "add" appends the footprint before </End> without checking for a duplicate name.
                if (operation.equalsIgnoreCase("add")) {
                    while ((readLine = bf.readLine()) != null) {
                        if (readLine.startsWith("</End>")){
                            break;
                        }
                        s1 +=readLine;
                        s1 += "\n";
                    }
                    s1 = fFN + s1 + formatFootprint(fp) + "\n</End>";
                } else if (operation.equalsIgnoreCase("delete")) {
                    while ((readLine = bf.readLine()) != null) {
                        if (readLine.startsWith("</End>")){
                            break;
                        }
                        if (readLine.startsWith( "<FOOTPRINT>")){//get footprint name;
                            String readLine2 = bf.readLine();
                            // Every footprint whose name matches fp.name, ignoring case, is
                            // dropped. A <FOOTPRINT> tag on the last line gives a null name, which
                            // throws and leaves the file unwritten.
                            if (readLine2.equalsIgnoreCase(fp.name)) {
                                while ((readLine = bf.readLine()) != null) {
                                    if (readLine.startsWith("</FOOTPRINT>") || readLine.startsWith("/End")){
                                        break;
                                    }
                                }
                                continue;
                            }
                            s1 +=readLine;
                            s1 += "\n";
                            s1 +=readLine2;
                            s1 += "\n";
                            continue;
                        }
                        s1 +=readLine;
                        s1 += "\n";
                    }
                    s1 = fFN + s1 + "</End>";
                } else if (operation.equalsIgnoreCase("replace")) {
                    bFound = false;
                    while ((readLine = bf.readLine()) != null) {
                        if (readLine.startsWith("</End>")){
                            break;
                        }
                        if (readLine.startsWith( "<FOOTPRINT>")){//get footprint name;
                            String readLine2 = bf.readLine();
                            // Every matching footprint is replaced in place by fp. bFound is set
                            // only once the matching closing tag is reached.
                            if (readLine2.equalsIgnoreCase(fp.name)) {
                                while ((readLine = bf.readLine()) != null) {
                                    if (readLine.startsWith("</FOOTPRINT>") || readLine.startsWith("/End")){
                                        bFound=true;
                                        break;
                                    }
                                }
                                s1 +=formatFootprint(fp);
                                s1 += "\n";
                                continue;
                            }
                            s1 +=readLine;
                            s1 += "\n";
                            s1 +=readLine2;
                            s1 += "\n";
                            continue;
                        }
                        s1 +=readLine;
                        s1 += "\n";
                    }
                    // If no match was found, the footprint is appended at the end instead.
                    if (bFound == false) {
                        s1 += formatFootprint(fp)+"\n";
                    }
                    //end of file;;
                    s1 = fFN + s1 + "</End>";
                }
            }
            //关闭输入流
            closeStreams(bf,dis,ss);
            //保存文件
            if (s1.length()>0) {
                try {
                    TFile tfo = new TFile(filePath + "/" + fileName);
                    config = TConfig.get();
                    config = TConfig.push();
                    config.setOutputPreferences(config.getOutputPreferences().set(FsOutputOption.GROW));
                    try {
                        writer = new TFileWriter(tfo);
                        writer.write(s1);
                        writer.flush();
                        writer.close();
                    } catch (Exception ex) {
                        writer.close();
                    }
                } finally {
                    try {
                        config.close();
                    } catch (Exception ex) {
                    }
                }
            }
        } catch (Exception e) {
        }
        try {
            TVFS.umount();
        } catch (Exception E) {
        }
    }

    /**
     * 这个功能：
     * 首先，判断各种组件是否为空，取得元素的个数；
     * 然后，根据每种组件的规定，使用一个字符串保存元素信息；
     * 最后，根据编辑器文件的规定，使用一个字符串保存组件信息。
     * */

    public static String formatFootprint(Footprint fp) {
        // Builds the text form that parseFootprint reads. The order is header, then circles, arcs,
        // polygons, texts and pads, with each section emitted only when non-empty.
        String l1 = "<FOOTPRINT>\n", footprintList = "";
        String  fplist = "",circles = "",GurtList = "", GCaircList = "",
                GcornerList = "", texts = "",padList = "";

        ArrayList<EllipseShape> CL = new ArrayList();
        ArrayList<ArcShape> AL = new ArrayList();
        ArrayList PL = null;
        ArrayList TL = new ArrayList();
        ElementLists el;

        Map<Integer, ElementLists> attributes = fp.attributes;
        for (int layerId : attributes.keySet()) {
            el = attributes.get(layerId);
            String temp;
            CL = el.tracks;
            temp = CadUtils.serializeCircles(CL, layerId);
            if (temp.length() > 0) {
                // Each layer's serialized block is joined to the next with '$'. The trailing '$'
                // is stripped below, so the reader sees one flat '$'-separated record list.
                circles += temp + "$";
            }
        }
        if (circles.length() > 0) {
            if (circles.startsWith("$")) {
                circles = circles.substring(1);
            }
            if (circles.endsWith("$")) {
                circles = circles.substring(0, circles.length() - 1);
            }
            circles = "<CircleList>\n" + circles + "\n</CircleList>\n";
        }
        for (int layerId : attributes.keySet()) {
            el = attributes.get(layerId);
            String temp;
            AL = el.texts;
            temp = CadUtils.serializeArcs(AL, layerId);
            if (temp.length() > 0) {
                GCaircList += temp + "$";
            }
        }
        if (GCaircList.length() > 0) {
            if (GCaircList.startsWith("$")) {
                GCaircList = GCaircList.substring(1);
            }
            if (GCaircList.endsWith("$")) {
                GCaircList = GCaircList.substring(0, GCaircList.length() - 1);
            }
            GCaircList = "<ArcList>\n" + GCaircList + "\n</ArcList>\n";
        }
        for (int layerId : attributes.keySet()) {
            el = attributes.get(layerId);
            String temp;
            // Polygons come from the pins list and texts from the vias list. parsePads and
            // parseLabels must fill the same lists.
            PL = el.pins;
            temp = CadUtils.serializePolygons(PL, layerId);
            if (temp.length() > 0) {
                GcornerList += temp + "$";
            }
        }
        if (GcornerList.length() > 0) {
            if (GcornerList.startsWith("$")) {
                GcornerList = GcornerList.substring(1);
            }
            if (GcornerList.endsWith("$")) {
                GcornerList = GcornerList.substring(0, GcornerList.length() - 1);
            }
            GcornerList = "<PolygonList>\n" + GcornerList + "\n</PolygonList>\n";
        }
        for (int layerId : attributes.keySet()) {
            el = attributes.get(layerId);
            String temp;TL = el.vias;
            temp = CadUtils.serializeTexts(TL, layerId);
            if (temp.length() > 0) {
                texts += temp + "$";
            }
        }
        if (texts.length() > 0) {
            if (texts.startsWith("$")) {
                texts = texts.substring(1);
            }
            if (texts.endsWith("$")) {
                texts = texts.substring(0, texts.length() - 1);
            }
            texts = "<TextList>\n" + texts + "\n</TextList>\n";
        }
        if (GurtList.length() > 0) {
            fplist += GurtList;
        }
        if (circles.length() > 0) {
            fplist += circles;
        }
        if (GCaircList.length() > 0) {
            fplist += GCaircList;
        }
        if (GcornerList.length() > 0) {
            fplist += GcornerList;
        }
        if (texts.length() > 0) {
            fplist += texts;
        }

        // 每个PadArray只用第一个pad和它在19、getInnerLayerId(0,3)、24层的属性生成一行
        String pl="";
        PadArray tempPA;
        int n=0, rows=0,size=0;
        double pitch=0.0,offset=0.0;
        Pad mainPad;
        ArrayList<Pad> pads = new ArrayList();
        LineStyle ls;
        for(int i=0;i<fp.padArrays.size();i++){
            tempPA = (PadArray) fp.padArrays.get(i);
            // Pad arrays that are null or have no pads are skipped. fp.padArrays itself must not
            // be null.
            if (tempPA == null || (size = (pads = tempPA.pads).size())<=0) continue;
            mainPad = pads.get(0);
            rows = tempPA.rows;
            pitch = tempPA.pitch;
            offset = tempPA.offset;
            // Only the first pad is written, together with the array's size, rows, pitch and
            // offset. For example, 8 pads in 2 rows at pitch 2.54 begin "8,2,2.54,0.0,".
            pl = Integer.toString(size)+","+Integer.toString(rows)+","+Double.toString(pitch)+","+Double.toString(offset)+",";
            // An empty prefix or name is written as the literal text "null".
            if (mainPad.prefix.length()>0)
                pl +=mainPad.prefix+",";
            else
                pl +="null,";
            if (mainPad.name.length()>0)
                pl +=mainPad.name+",";
            else
                pl +="null,";
            pl += Double.toString(mainPad.getPositionX())+","+ Double.toString(mainPad.getPositionY())+","+Integer.toString(mainPad.layer)+","+
                    Double.toString(mainPad.width)+","+ Double.toString(mainPad.height)+","+ Double.toString(mainPad.depth)+","+Double.toString(mainPad.angle)+","+Integer.toString(mainPad.shape)+",";
            // Each layer style present on layers 19, getInnerLayerId(0,3) and 24 adds six fields:
            // layer id, type, line width, gap, drill, rotation.
            if ((ls=(LineStyle) mainPad.properties.get(19))!=null){
                pl += Integer.toString(19)+","+Integer.toString(ls.type)+","+ Double.toString(ls.lineWidth)+","+ Double.toString(ls.gap)+","+ Double.toString(ls.drill)+","+ Double.toString(ls.rotation)+",";
            }
            int innerLayerId = getInnerLayerId(0,3);
            if ((ls=(LineStyle) mainPad.properties.get(innerLayerId))!=null){
                pl += Integer.toString(innerLayerId)+","+Integer.toString(ls.type)+","+ Double.toString(ls.lineWidth)+","+ Double.toString(ls.gap)+","+ Double.toString(ls.drill)+","+ Double.toString(ls.rotation)+",";
            }
            if ((ls=(LineStyle) mainPad.properties.get(24))!=null){
                pl += Integer.toString(24)+","+Integer.toString(ls.type)+","+ Double.toString(ls.lineWidth)+","+ Double.toString(ls.gap)+","+ Double.toString(ls.drill)+","+ Double.toString(ls.rotation)+",";
            }
            // The trailing comma is removed. pl always holds the array fields, so n counts every
            // array that had pads.
            if (pl.endsWith(",")) pl = pl.substring(0,pl.length()-1);
            if (pl.length()>0 ){
                n++;
                padList +=pl+"\n";
            }
        }
        if (n>0) padList = "<PadList>\n"+padList+"</PadList>\n";

        // Width, height and thickness are written to 3 decimals. hidden is always written as the
        // fifth field that parseFootprint reads as optional.
        footprintList = l1+fp.name +"\n"+ CadUtils.formatDecimal(fp.width,3) + "$" + CadUtils.formatDecimal(fp.height,3)
                + "$" + CadUtils.formatDecimal(fp.thickness,3) + "$" + Integer.toString(fp.pinCount) +"$"+ Boolean.toString(fp.hidden) +"\n";

        if (fplist.length() > 0) {
            footprintList += fplist;
        }
        if (padList.length() > 0) {
            footprintList += padList;
        }
        String endLine = "</FOOTPRINT>";
        footprintList += endLine;

        return footprintList;
    }

    public static PadArray createDefaultFootprint(double width,double pitch){
        PadArray padArrays = new PadArray();
        Pad pad = new Pad();
        LineStyle mainStyle = new LineStyle();

        pad.font = new Font("LucidaSans", Font.PLAIN, 40);

        int padLayer;
        mainStyle.rotation  =0;
        mainStyle.lineWidth  = width;
        mainStyle.type = 0;
        padLayer = 19;
        pad.width = pitch;
        try{
            // Each layer gets its own deep copy, so editing one layer's style leaves the others
            // unchanged.
            pad.properties.put(padLayer, (LineStyle) deepCopy(mainStyle));
            pad.properties.put(24, (LineStyle) deepCopy(mainStyle));
            pad.properties.put(getInnerLayerId(0,3), (LineStyle) deepCopy(mainStyle));
            padArrays.pads.clear();
            padArrays.pads.add(pad);
            // replicateGroup receives the array holding this single pad. Exceptions are swallowed,
            // and the array is returned in whatever state it has reached.
            replicateGroup(padArrays);
        }catch (Exception ex){
        }
        return padArrays;
    }

}
