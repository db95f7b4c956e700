package cytavel;

/**
 * The library package, entry and link settings that the library dialogs fill and their callers
 * read. Every field is a String that starts empty, so callers can use it without a null check.
 */
public final class BuildSettings {
    // package zip, the entry in it, and the sub path of the older setup files
    public String packagePath = "";
    public String libraryName = "";
    public String subPath = "";
    // the chosen item names
    public String partName = "";
    public String symbolName = "";
    public String footprintName = "";
    public String modelName = "";
    public String name = "";
    public String newName = "";
    // links of a part
    public String folderName = "";
    public String symbolFolder = "";
    public String symbolFile = "";
    public String footprintFolder = "";
    public String footprintFile = "";
    public String spiceFolder = "";
    public String spiceFile = "";
    public String spiceName = "";
    public String directoryPath = "";
    public String fileName = "";
    public String referencePrefix = "";
    public String defaultTag = "";
    public String note = "";
    public String symbolPackage = "";
    public String footprintPackage = "";
    public String spicePackage = "";
    public String model3dPackage = "";

    public BuildSettings() {
    }
}
