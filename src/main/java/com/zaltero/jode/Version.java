/*
 * Holds one package-private class with a single constant identification string.
 */
package com.zaltero.jode;

class Version {

  final static public String string = 
    "$Id: Version.java,v 6.7 2004/07/22 03:30:48 devuser Exp $";

} // end class version
