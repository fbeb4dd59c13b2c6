package com.zaltero.jode;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filters file names from a file dialog entry.
 */
public class ExtensionFilenameFilter implements FilenameFilter
{

  /**
   * Constructs the extension filename filter.
   *@param extension - an extension of the file,
   * i.e. the portion of filename after the last
   * dot.
   */
  public ExtensionFilenameFilter(String extension)
  {
    super();
    setFilteredExtension(extension);
  }

  /**
   * Gets the filename extension.
   *@param f a <CODE>File</CODE>
   *@return an extension, i.e. the substring after the last
   *  dot in the filename, or <CODE>null</CODE> if there is none.
   */
  private final static String getExtension(File f)
  {
    return getExtension(f.getName());
  }

  /**
   * Retrieves the extension, i.e. the substring after the last dot.
   *@param filename a name of a file.
   *@return an extension in lower case, or <CODE>null</CODE> if there is none.
   */
  private final static String getExtension(String filename)
  {
    String ext = null;
    int i = filename.lastIndexOf('.');

    if (i > 0 &&  i < filename.length() - 1) 
    {
      ext = filename.substring(i+1).toLowerCase();
    }
    return ext;
  }
  
  /**
    * Tests if a specified file should be included in a file list.
    *
    *@param dir  the directory in which the file was found.
    *@param name  the name of the file.
    * @return  <code>true</code> if the name should be included in the file list;
    * <code>false</code> otherwise.
    */
  public boolean accept(File dir, String name)
  {
    String ext = getExtension(name);
    if (ext != null) 
    {
      if(ext.equals(filteredExtension)) 
	return true;
      else 
	return false;
    } 
    else 
      return false;
  }

  /*  Miscellaneous fields and methods */
  String filteredExtension;

  /**
   * Gets the filename extension.
   *@return String extension portion of file names.
   */
  public String getFilteredExtension()
  {
    return filteredExtension;
  }

  /**
   * Sets the filename extension.
   *@param extension an extension of the file,
   * i.e. the portion of filename after the last
   * dot.
   */
  public void setFilteredExtension(String extension)
  {
    filteredExtension = extension;
  }
}
