// Stand-in for Parse's ParseException.
package com.parse;

public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }
}
