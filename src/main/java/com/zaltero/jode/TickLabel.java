package com.zaltero.jode;

class TickLabel {
    public static String round(String str) {
	// str is a string describing a real number, possibly with an
	// exponent part. A trailing run of zeros in the mantissa is
	// trimmed, a trailing run of nines is rounded up.
	int decimalPoint = str.indexOf('.');
	int scientificNotation = str.indexOf('E');
	int reducedEnd = (scientificNotation < 0
			  ? str.length()
			  : scientificNotation);          
	// Strings of at most three mantissa characters are returned unchanged.
	if (reducedEnd <= 3) return str;
	StringBuffer buffer = new StringBuffer(str.substring(0, reducedEnd));
	// The last mantissa character is never inspected; trimming or rounding drops it. "0.10003"
	// becomes "0.1" and "0.2999" becomes "0.3".
	int index = reducedEnd-2;
	if(str.charAt(index) == '0') {
	    for(; index >= 0 && str.charAt(index) == '0'; index--)
	 	;
	    if (index == decimalPoint) index--;
	    if (index >= 0) buffer.setLength(index+1);
	} else if(str.charAt(index) == '9') {
	    char orig = ' ';
	    for(; index >= 0 && ((orig = str.charAt(index)) == '9' || 
		   index == decimalPoint) ; index--)
		if(index != decimalPoint)
		    buffer.setCharAt(index, '0');
	    buffer.setLength(Math.max(index+1, decimalPoint));
	    char repl = orig;
	    if (index >= 0 && orig != '-') {
		switch(str.charAt(index)) {
		case '0':
		    repl='1'; break;
		case '1':
		    repl='2'; break;
		case '2':
		    repl='3'; break;
		case '3':
		    repl='4'; break;
		case '4':
		    repl='5'; break;
		case '5':
		    repl='6'; break;
		case '6':
		    repl='7'; break;
		case '7':
		    repl='8'; break;
		case '8':
		    repl='9'; break;
		case '9':
		    repl='0'; break;
		}
		buffer.setCharAt(index, repl);
	    } else {
		// All digits were nines, so a leading one is added after any sign: "9.99" becomes "10",
		// "-9.99" becomes "-10".
		buffer.insert(index+1, '1');
	    }
	}
   	if (scientificNotation >= 0) 
	    buffer.append(str.substring(scientificNotation));
    	return buffer.toString();
    }
}
